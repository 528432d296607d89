/*
 * Draws a progress bar widget with a centred text label. The fill width is the clamped ratio of
 * current to target. The label shows either the plain count or a current/target pair, which
 * switches to a localized earned message once the target is reached. setProgress and setCountOnly
 * rebuild the label text, while draw reads the fraction afresh each frame.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class AchievementBar extends Widget {
    /**
     * Both drawables are static: they are fetched from the first skin any bar is built with and
     * are shared by every later bar.
     */
    private static Drawable background = null;
    private static Drawable fill = null;
    private static final DecimalFormat format = new DecimalFormat();
    private Skin skin;
    private int current;
    private int target;
    private Label label;
    private boolean countOnly = false;

    public AchievementBar(Skin skin, int current, int target) {
        this.skin = skin;
        if (background == null) {
            background = skin.getDrawable("achievements/achievement_bar");
        }
        if (fill == null) {
            fill = skin.getDrawable("achievements/achievement_bar_fill");
        }
        this.current = current;
        this.target = target;
        label = new Label(buildLabelText(), new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
    }

    public float getPrefWidth() {
        if (background != null) {
            return background.getMinWidth();
        }
        return 0f;
    }

    public float getPrefHeight() {
        if (background != null) {
            return background.getMinHeight();
        }
        return 0f;
    }

    /**
     * With target 10, current 3 gives "3/10" and current 10 or more gives the earned string. In
     * count-only mode, current 3 gives just "3".
     */
    private String buildLabelText() {
        if (countOnly) {
            return format.format(current);
        } else {
            return current >= target ?
                    Localization.getGenericString("ACHIEVEMENT_EARNED") :
                    format.format(current) + "/" + format.format(target);
        }
    }

    public void setProgress(int current, int target) {
        this.target = target;
        this.current = current;
        label.setText(buildLabelText());
    }

    /**
     * Clamped to 0..1, so an overshoot such as 12 of 10 still fills exactly the bar's inner width.
     */
    public float getFraction() {
        return Math.min(1f, Math.max(0f, (float) current / (float) target));
    }

    public void setCountOnly(boolean countOnly) {
        this.countOnly = countOnly;
        label.setText(buildLabelText());
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        validate();

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX();
        float y = getY();
        if (background != null) {
            // In count-only mode this tint applies to both the background and the fill. The real
            // colour is restored only before the label is drawn.
            if (countOnly) {
                batch.setColor(0f, 0f, 0f, 0.1f);
            }
            float w = Math.max(background.getMinWidth(), getWidth());
            background.draw(batch, x, y, w, background.getMinHeight());

            // The fill is inset 2 px on each side. A bar 204 px wide at fraction 0.5 gets a 100 px
            // fill that starts at x + 2 and is centred vertically in the background.
            float fillWidth = (getWidth() - 4) * getFraction();
            if (fill != null) {
                fill.draw(batch, x + 2, y + (background.getMinHeight() - fill.getMinHeight()) / 2f,
                        fillWidth, fill.getMinHeight()
                );
            }

            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            label.setPosition((w - label.getWidth()) / 2f + x,
                    (background.getMinHeight() - label.getHeight()) / 2f + y
            );
            label.draw(batch, parentAlpha);
        }
    }
}
