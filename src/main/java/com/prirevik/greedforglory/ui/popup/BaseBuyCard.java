package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.text.DecimalFormat;

/**
 * A flippable card of the shop. A card on sale takes a sale banner over its face: the plain one
 * or one that shows the card's amount; a card that has no banner keeps these empty.
 */
public abstract class BaseBuyCard extends FlippableCard {
    protected static final DecimalFormat numberFormat = new DecimalFormat();

    protected BaseBuyCard(Skin skin) {
        super(skin);
    }

    public void addPlainBody() {
    }

    public void addAmountBody() {
    }
}
