/*
 * Builds one row from an image and a fixed-width column of values. The image is added before or
 * after the column depending on iconRight. The main label is kept in a field so callers can change
 * its text and color later through getLabel and setLabelColor.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * An icon beside a value of the given width (the icon on the right when iconRight), with an
 * optional smaller line under the value.
 */
public class IconLabelCard extends Table {
    private final Label label;

    public IconLabelCard(Skin skin, Skin fontSkin, String icon, boolean iconRight, String text, String subText, float width) {
        // With touch disabled, the card and its children take no hits, so a tap falls through to
        // the actor that holds the card, such as LabeledBar's button.
        setTouchable(Touchable.disabled);
        Image image = new Image(skin.getDrawable(icon));
        label = new Label(text, fontSkin, "resource-current");
        label.setAlignment(iconRight ? Align.right : Align.left);
        Table values = new Table();
        values.add(label).width(width);
        // subText must not be null, since length is called on it; an empty string gives a single
        // row.
        if (subText.length() > 0) {
            values.row();
            values.add(new Label(subText, fontSkin, "resource-max")).width(width);
        }
        // The padding is on whichever side of the image faces the values, so the 5-unit gap always
        // separates the two.
        if (!iconRight) add(image).padRight(5);
        add(values);
        if (iconRight) add(image).padLeft(5);
    }

    public Label getLabel() {
        return label;
    }

    public void setLabelColor(Color color) {
        label.setColor(color);
    }
}
