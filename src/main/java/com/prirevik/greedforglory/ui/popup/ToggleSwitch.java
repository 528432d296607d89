/*
 * Builds a two-state switch: a background drawable with a knob Button that sits at the left when
 * off and one knob-width to the right when on, with an ON/OFF label drawn over the knob. A click
 * on the group reaches SwitchClickListener, which flips the knob. The knob's change event reaches
 * SwitchChangeListener, which relabels the switch and calls the SwitchListener. The label is never
 * added as a child; draw places it by hand.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.support.Localization;

public class ToggleSwitch extends WidgetGroup {

    private Drawable background;

    // child objects
    Button knob;
    Label stateLabel;

    SwitchListener listener;

    public ToggleSwitch(Skin skin, boolean isOn) {
        this.background = skin.getDrawable("options/options_switch_bg");

        this.knob = new Button(skin, "switch");
        this.knob.setWidth(knob.getPrefWidth());
        this.knob.setHeight(knob.getPrefHeight());
        // The knob ignores touches, so clicks land on the group and its click listener.
        this.knob.setTouchable(Touchable.disabled);
        this.stateLabel = new Label(Localization.getGenericString("OFF"), skin);

        // add the child objects
        this.addActor(knob);
        this.setTouchable(Touchable.enabled);

        // Runs before the listeners are attached, so setting the starting ON state fires no
        // callback.
        if (isOn) {
            this.stateLabel.setText(Localization.getGenericString("ON"));
            this.knob.setChecked(true);
        }

        // add listeners
        this.addListener(new SwitchClickListener(this));
        this.knob.addListener(new SwitchChangeListener(this));
    }

    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public float getPrefWidth() {
        return this.background.getMinWidth();
    }

    @Override
    public float getPrefHeight() {
        return this.background.getMinHeight();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Tests against the preferred size in local coordinates and returns the group itself, so
        // its children never receive hits.
        if (x < 0 || x >= this.getPrefWidth() || y < 0 || y >= this.getPrefHeight()) {
            return null;
        }
        return this;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        this.background.draw(batch, this.getX(), this.getY(), this.background.getMinWidth(), this.background.getMinHeight());

        float knobX = 0f;

        // For example, with a knob 40 wide, the checked knob is drawn 40 units to the right.
        if (knob.isChecked()) knobX = knob.getPrefWidth();

        this.knob.setX(this.getX() + knobX);
        this.knob.setY(this.getY());
        this.knob.draw(batch, parentAlpha);
        // Puts the knob back at 0,0 after drawing, so the absolute coordinates used to draw it are
        // not kept between frames.
        this.knob.setX(0f);
        this.knob.setY(0f);

        // Centres the label over the knob. For example, a knob 40 wide and a label 20 wide give an
        // offset of 10.
        this.stateLabel.setX(this.getX() + knobX + (this.knob.getPrefWidth() - this.stateLabel.getPrefWidth()) / 2f);
        this.stateLabel.setY(this.getY() + this.stateLabel.getPrefHeight() / 2f);

        this.stateLabel.draw(batch, parentAlpha);
    }

}
