/*
 * Layers a label over an image inside a Stack. The image is added first so it is drawn underneath,
 * and then a table holding the label, centered by expand, is added on top. The optional horizontal
 * padding keeps the text away from the image's sides, and the label stays reachable so its text
 * can change after construction.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Stack with drawable and overlayed text
 */
public class LabeledImageStack extends Stack {

    protected Label label;
    protected Image image;

    public LabeledImageStack(Skin skin, Label text, Drawable drawable) {
        // Delegates to the other constructor with zero horizontal padding.
        this(skin, text, drawable, 0);
    }

    public LabeledImageStack(Skin skin, Label text, Drawable drawable, float labelPadX) {
        this.label = text;
        this.image = new Image(drawable);

        add(image);

        Table textTable = new Table();
        // The negative top pad raises the label by a fifth of its preferred height, e.g. 6 units
        // for a 30-unit label; it is computed once here, so later text changes leave it as it was.
        textTable.add(this.label).expand().padLeft(labelPadX).padRight(labelPadX).padTop(-0.2f * this.label.getPrefHeight());
        add(textTable);
    }

    public void setLabelText(String text) {
        this.label.setText(text);
    }

    public Label getLabel() {
        return this.label;
    }

}
