/*
 * Draws a bar whose fill grows as a countdown runs out, with the remaining time as text centred on
 * its top edge. currentTime holds the remaining seconds and maxTime the total. setTime updates
 * both the label and currentTime, and draw reads the fill fraction from them on every frame. The
 * label is not a child actor, so draw positions and renders it by hand.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * A progress bar that uses a text label to display the time remaining
 */
public class TimedProgressBar extends Widget {
	private float padding = 2;
	private Drawable background;
	private Drawable fill;
	private Label time;
	private float currentTime;
	private float maxTime;
	
	public TimedProgressBar(Skin skin, Skin fontSkin, String background, String fill, float currentTime, float maxTime) {
		this.background = skin.getDrawable(background);
		this.fill = skin.getDrawable(fill);
		this.currentTime = currentTime;
		this.maxTime = maxTime;
		// Seconds are converted to milliseconds for formatDuration, so 1.5 s becomes 1500.
		this.time = new Label(Localization.formatDuration((long) (currentTime * 1000), 2), fontSkin, "train-meter-time");
	}
	
	public void setFill(Drawable fill) {
		this.fill = fill;
	}
	
	@Override
	public float getPrefWidth() {
		return (background != null) ? background.getMinWidth() : 0;
	}
	
	@Override
	public float getPrefHeight() {
		// The height covers the background plus the label, which is drawn over the background's
		// top edge.
		return (background != null) ? background.getMinHeight() + time.getPrefHeight() : 0;
	}
	
	private void animateTo(float filledAmountPercentage, float duration) {
		float to = filledAmountPercentage;
		// Values outside 0 to 1 are pinned, so 1.3 becomes 1 and -0.2 becomes 0.
		to = Math.min(1, Math.max(0, to)); // clamp
		// update using an animation
		ValueTweenAction tween = Actions.action(ValueTweenAction.class);
		tween.setEndValue(to);
		tween.setDuration(duration);
		tween.setInterpolation(Interpolation.linear);
		addAction(tween);
		invalidate();
	}
	
	/**
	 * @param remainingTime in seconds
	 */
	public void setTime(float remainingTime) {
		this.time.setText(Localization.formatDuration((long) (remainingTime * 1000l), 2));
		this.currentTime = remainingTime;
		animateTo((maxTime - currentTime) / maxTime, 1);
		this.time.invalidate();
		// Resizing the label to its preferred size keeps the centring in draw correct when the
		// width of the text changes.
		this.time.setSize(this.time.getPrefWidth(), this.time.getPrefHeight());
	}
	
	public float getRemainingFraction() {
		// The result grows as the remaining time falls: with maxTime 60 and currentTime 15 it
		// gives 0.75.
		return (maxTime - currentTime) / maxTime;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		validate();
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (background != null) {
			float x = getX();
			float y = getY();
			float width = getWidth();
			// Ratio of the actual width to the background's natural width. Width 200 against a min
			// width of 100 gives 2.
			float widthScale = width / background.getMinWidth();
            
            background.draw(batch, x, y, width, background.getMinHeight());
            if (fill != null)
			    fill.draw(batch, x + padding * widthScale, y + (background.getMinHeight() - fill.getMinHeight()) / 2, (width - padding * 2 * widthScale) * Math.min(1, Math.max(0, getRemainingFraction())), fill.getMinHeight());
            // The label is centred horizontally and raised so that 30% of its height overlaps the
            // top edge of the background.
            time.setPosition((getWidth() - time.getWidth()) / 2 + x, background.getMinHeight() - time.getPrefHeight() * 0.3f + y);
            time.draw(batch, parentAlpha);
		}
	}
	
}
