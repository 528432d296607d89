/*
 * Draws a horizontal bar whose fill length is value over maxValue and whose fill drawable changes
 * as that fraction drops. Nothing is drawn without a background, and the background also sets the
 * preferred size.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressBarWidget extends Widget {
    private Drawable background;
    private Drawable fillDrawable;
    private Drawable warningDrawable;
    private Drawable criticalDrawable;
    private float padding = 1.0f;
    private float value;
    private int maxValue;
    
    public ProgressBarWidget(final Drawable background, final Drawable fill, final Drawable warning, final Drawable critical, final float value, final int maxValue) {
        this.background = background;
        this.fillDrawable = fill;
        this.warningDrawable = warning;
        this.criticalDrawable = critical;
        this.value = value;
        this.maxValue = maxValue;
    }
    
    @Override
    public float getPrefWidth() {
        // The preferred width is five background minimum widths; the preferred height is one.
        return (this.background != null) ? (this.background.getMinWidth() * 5.0f) : 0.0f;
    }
    
    @Override
    public float getPrefHeight() {
        return (this.background != null) ? this.background.getMinHeight() : 0.0f;
    }
    
    public void setValue(final float value) {
        this.value = value;
    }
    
    public float getValue() {
        return this.value;
    }
    
    public float getFraction() {
        return this.value / this.maxValue;
    }
    
    @Override
    public void draw(final SpriteBatch batch, final float parentAlpha) {
        this.validate();
        final Color color = this.getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        final float x = this.getX();
        final float y = this.getY();
        if (this.background != null) {
            this.background.draw(batch, x, y, this.getWidth(), this.getHeight());
            Drawable fill = this.fillDrawable;
            // Above 0.5 the normal fill is used, above 0.25 up to 0.5 the warning fill, and at
            // 0.25 or less the critical fill. For example, a value of 30 out of 100 gives 0.3, so
            // the warning fill.
            if (this.getFraction() <= 0.5f) {
                fill = ((this.getFraction() <= 0.25f) ? this.criticalDrawable : this.warningDrawable);
            }
            final float fx = x + this.padding;
            // The fill is centred vertically by the difference of the two drawables' minimum
            // heights, and the normal fill's height is used whichever drawable is chosen.
            final float fy = y + (this.background.getMinHeight() - this.fillDrawable.getMinHeight()) / 2.0f;
            // The fill is inset by padding on each side, so a bar 102 wide at fraction 0.5 draws
            // 50 wide.
            final float fw = this.getWidth() - this.padding * 2.0f;
            fill.draw(batch, fx, fy, this.getFraction() * fw, this.fillDrawable.getMinHeight());
        }
    }
}
