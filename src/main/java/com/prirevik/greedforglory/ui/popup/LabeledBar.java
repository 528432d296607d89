package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A value card as a button, on an optional background (null for none), that a listener can
 * answer taps on.
 */
public class LabeledBar extends Button {
    private final IconLabelCard content;

    public LabeledBar(Drawable background, IconLabelCard content) {
        super(new ButtonStyle(background, background, background));
        this.content = content;
        add(content);
    }

    public IconLabelCard getContent() {
        return content;
    }

    public Label getLabel() {
        return content.getLabel();
    }

    public void setListener(ClickListener listener) {
        addListener(listener);
    }
}
