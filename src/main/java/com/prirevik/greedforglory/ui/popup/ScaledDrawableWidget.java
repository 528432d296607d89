/*
 * Draws one drawable repeated in strips from the widget's top edge downwards. Each strip is scaled
 * with the Scaling mode, which is always fillX here. layout stores the scaled strip size in
 * tileWidth and tileHeight, and draw calls validate first so that the size exists before any strip
 * is drawn.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public class ScaledDrawableWidget extends Widget {
    private Drawable drawable;
    private float tileWidth, tileHeight;
    private Scaling scaling;

    public ScaledDrawableWidget(Drawable drawable) {
        this.drawable = drawable;
        this.scaling = Scaling.fillX;
    }

    @Override
    public float getPrefWidth () {
        // Reports no preferred size, so the parent's layout alone sets this widget's bounds.
        return 0;
    }

    @Override
    public float getPrefHeight () {
        return 0;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        validate();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();

        // Nothing is drawn until layout has produced a positive tile height; with a zero height
        // the loop condition below would never become false.
        if (drawable != null && tileHeight > 0) {
            // tile the drawable downwards from the top of the widget
            for (int i = 0; i * tileHeight < getHeight(); i++) {
                // Strips are stacked until their count times tileHeight reaches the widget height:
                // with height 100 and tileHeight 30, four strips are drawn and the last one starts
                // 20 below the widget's y.
                float iy = i * tileHeight;
                batch.draw(((TextureRegionDrawable)drawable).getRegion(), x, getHeight() + y - tileHeight - iy,
                        getOriginX(), getOriginY(), tileWidth, tileHeight, scaleX, scaleY, 0);
            }
        }
    }

    @Override
    public void layout () {
        if (drawable != null) {
            float minWidth = drawable.getMinWidth();
            float minHeight = drawable.getMinHeight();

            float widgetWidth = getWidth();
            float widgetHeight = getHeight();

            // fillX keeps the drawable's aspect ratio and matches the widget width, so a 50 by 20
            // drawable in a 200 wide widget gives 200 by 80 strips.
            Vector2 scaledSize = scaling.apply(minWidth, minHeight, widgetWidth, widgetHeight);
            tileWidth = scaledSize.x;
            tileHeight = scaledSize.y;
        }
    }
}
