/*
 * Draws a horizontal bar whose fill width follows a fraction between 0 and 1. The constructor
 * looks up the three background and three fill pieces, stores the width and max, and sets the
 * starting value without animation. setValue turns an amount into a fraction of max. setFraction
 * clamps it, then either stores it at once or hands the end value to a 0.3 second linear
 * ValueTweenAction. draw paints the full background, then the fill from the left edge.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Horizontal bar of a given width whose background and fill are each drawn from three pieces,
 * named by a prefix and the suffixes left, mid and right. The fill grows from the left.
 */
public class ProgressBar extends Widget {
    private final Drawable[] background = new Drawable[3];
    private final Drawable[] fill = new Drawable[3];
    private final float barWidth;
    private final float max;
    private float fraction;

    public ProgressBar(Skin skin, Skin fontSkin, String backgroundPrefix, String fillPrefix, float width, float value, float max) {
        String[] parts = {"left", "mid", "right"};
        for (int i = 0; i < 3; i++) {
            background[i] = skin.getDrawable(backgroundPrefix + parts[i]);
            fill[i] = skin.getDrawable(fillPrefix + parts[i]);
        }
        this.barWidth = width;
        this.max = max;
        setValue(value, false);
    }

    /**
     * Sets the fill to value out of the bar's max; animated, the fill slides there.
     */
    public void setValue(float value, boolean animate) {
        setFraction(value / max, animate);
    }

    public void setFraction(float fraction, boolean animate) {
        // Clamps the fraction to 0..1, so a value of 150 out of max 100 fills the whole bar and a
        // negative value leaves it empty.
        fraction = Math.min(1f, Math.max(0f, fraction));
        if (animate) {
            // Clears every action on the widget, including an earlier tween, so only the newest
            // target is pursued.
            clearActions();
            ValueTweenAction tween = Actions.action(ValueTweenAction.class);
            tween.setEndValue(fraction);
            tween.setDuration(0.3f);
            tween.setInterpolation(Interpolation.linear);
            addAction(tween);
        } else {
            this.fraction = fraction;
        }
    }

    public float getFraction() {
        return fraction;
    }

    @Override
    public float getPrefWidth() {
        return barWidth;
    }

    @Override
    public float getPrefHeight() {
        // The height comes from the middle background piece's minimum height.
        return background[1].getMinHeight();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        validate();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        drawPieces(batch, background, getWidth());
        // The fill width always includes both end caps, so even a tiny fraction shows whole caps.
        // With a bar 200 wide and caps of 20 in all, a fraction of 0.5 gives 20 + 180 * 0.5 = 110.
        float ends = fill[0].getMinWidth() + fill[2].getMinWidth();
        if (fraction > 0) drawPieces(batch, fill, ends + (getWidth() - ends) * fraction);
    }

    private void drawPieces(SpriteBatch batch, Drawable[] pieces, float width) {
        float x = getX(), y = getY(), h = getHeight();
        float left = pieces[0].getMinWidth(), right = pieces[2].getMinWidth();
        pieces[0].draw(batch, x, y, left, h);
        pieces[1].draw(batch, x + left, y, Math.max(0, width - left - right), h);
        // The right piece never starts left of where the left piece ends. With left and right caps
        // of 8 and a width of 10, the middle gets width 0 and the right piece starts at x + 8.
        pieces[2].draw(batch, x + Math.max(left, width - right), y, right, h);
    }
}
