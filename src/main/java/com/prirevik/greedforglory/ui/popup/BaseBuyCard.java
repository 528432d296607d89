package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.text.DecimalFormat;

/**
 * A flippable card of the shop. While a sale runs the build screen puts a banner over a card: the
 * plain sale banner or the bonus one that shows the card's amount; cards without banners keep
 * these empty.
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
