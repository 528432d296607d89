/*
 * Widens the area where a text button accepts touches beyond its drawn bounds by a padding on each
 * side, without changing its layout or drawing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Added functionality to allow for touch padding
 */
public class PaddedTextButton extends TextButton {

    /**
     * All zero until setHitPadding is called, so by default hits match the normal bounds.
     */
    float padLeft, padRight, padTop, padBottom;

    public PaddedTextButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public void setHitPadding(float left, float right, float top, float bottom) {
        padLeft = left;
        padRight = right;
        padTop = top;
        padBottom = bottom;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // When a touchable hit is asked for and the button is not enabled for touch, nothing is
        // hit.
        if (touchable && this.getTouchable() != Touchable.enabled) {
            return null;
        } else {
            // The hit box runs from -padLeft to width + padRight and from -padBottom to height +
            // padTop, e.g. width 100 with 10 on each side accepts x from -10 up to but not
            // including 110; it returns the button itself and never a child.
            return x >= 0.0F - padLeft && x < this.getWidth() + padRight && y >= 0.0F - padBottom && y < this.getHeight() + padTop ? this : null;
        }
    }

}
