/*
 * Scroll pane that can paint one extra drawable across its bounds, tinted with its own colour and
 * the parent alpha.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A scroll pane that allows setting a background drawable.
 */
public class BackgroundScrollPane extends ScrollPane {

    private Drawable background = null;

    public BackgroundScrollPane(Actor widget) {
        super(widget);
    }

    /**
     * The background is drawn after super.draw, so it is painted over the scrolled content rather
     * than under it. Nothing extra is drawn while it is null.
     */
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        final Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        if (background != null) {
            background.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
    }

    public void setBackground(Drawable background) {this.background = background;}
}
