/*
 * Draws a timer bar: a background, a fill whose width grows with elapsed game time, and a centred
 * label showing time left or a status text. A segment count above zero must be set through
 * setDuration before draw shows any fill or countdown, and startTimer must set a start time. The
 * bar fills once per totalTime / segments, not once per totalTime.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;

public class CountdownMeter extends Widget {
    private Drawable background;
    private Drawable fill;
    private Label label;
    private String statusText;
    
    /**
     * Game-time start of the countdown; -1 marks the stopped state, and draw treats any negative
     * value as not running.
     */
    private long startTime = -1;
    private long totalTime = 0;
    /**
     * Stays 0 until setDuration is called, which keeps the bar empty in draw.
     */
    private int segments = 0;
    
    public CountdownMeter(Skin uiSkin, String backgroundName, String fillName, long totalTime) {
        this.background = uiSkin.getDrawable(backgroundName);
        this.fill = uiSkin.getDrawable(fillName);
        this.totalTime = totalTime;
        this.label = new Label(Localization.formatDuration(totalTime), uiSkin, "train-meter-time");
    }
    
    @Override
    public float getPrefWidth() {
        return this.background != null ? this.background.getMinWidth() : 0;
    }
    
    @Override
    public float getPrefHeight() {
        return this.background != null ? this.background.getMinHeight() : 0;
    }

    public void startTimer(long amountLeft) {
        // Places the start amountLeft milliseconds before the current wall-clock time, converted
        // to game time, so elapsed time begins at amountLeft.
        this.startTime = GameClock.toGameTime(System.currentTimeMillis() - amountLeft);
    }
    
    public void stopTimer() {
        this.startTime = -1;
    }
    
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        validate();
        final Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        final float x = getX();
        final float y = getY();
        
        long now = GameClock.toGameTime(System.currentTimeMillis());
        float fillPercent = 0.0f;
        if (this.segments > 0 && totalTime > 0 && startTime >= 0) {
            // Fraction of one segment elapsed, clamped to 0..1; for example totalTime 60000 with 3
            // segments gives a 20000 segment, and 5000 elapsed fills 0.25 of the bar.
            fillPercent = Math.min(1, Math.max(0, (float)(now - startTime) / (float)(totalTime / this.segments)));
        }
        
        if (this.background != null) {
            this.background.draw(batch, x, y, background.getMinWidth(), background.getMinHeight());
            if (this.fill != null) {
                // The fill is inset 2 on the left, narrowed by 4 in total, and centred vertically
                // in the background.
                this.fill.draw(batch, x + 2, y + ((background.getMinHeight() - fill.getMinHeight()) / 2), fillPercent * (getWidth() - 4), fill.getMinHeight());
            }
            long endTime = 0;
            if (segments > 0) {
                endTime = totalTime / segments - now + startTime;
            }
            if (endTime > 0) {
                if (startTime < 0) {
                    this.label.setText(Localization.formatDuration(totalTime / segments));
                }
                else {
                    this.label.setText(Localization.formatDuration(endTime));
                }
            }
            else if (statusText != null) {
                this.label.setText(statusText);
            }
            this.label.setPosition(x + this.background.getMinWidth() / 2 - this.label.getPrefWidth() / 2, y + ((this.background.getMinHeight() - label.getHeight()) / 2));
            this.label.draw(batch, parentAlpha);
        }
    }
    
    public long getRemainingTime() {
        // Uses the whole totalTime, not one segment, and is not clamped, so the result turns
        // negative once elapsed time passes totalTime.
        return startTime == -1 ? totalTime : totalTime - (GameClock.toGameTime(System.currentTimeMillis()) - startTime);
    }
    
    public void setDuration(long duration, int segments) {
        this.totalTime = duration;
        this.segments = segments;
    }
    
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
