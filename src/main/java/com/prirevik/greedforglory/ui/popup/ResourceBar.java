/*
 * Draws a horizontal stat bar: a background, a primary fill sized by current/max, an optional
 * secondary fill placed after it and sized by secondaryValue/max, a value label and a title label.
 * formatValue rebuilds the value text whenever current, max or suffix change. The fill ratios are
 * recomputed from the int fields on every draw. setCurrent and setMax also queue a one-second
 * linear ValueTweenAction toward the new ratio. The preferred size comes from the background's
 * minimum size, plus the title height.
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

public class ResourceBar extends Widget {
	private Drawable background;
	private Drawable primaryFill;
	private Drawable secondaryFill;
	private int current;
	/**
	 * While this stays 0, draw skips the secondary fill entirely.
	 */
	private int secondaryValue = 0;
	private int max;
	private Label titleLabel;
	private Label valueLabel;
	/**
	 * Chooses between "current/max" and the bare current value in formatValue.
	 */
	private boolean showMax;
    private String suffix;
    /**
     * When true, the value label is centred over the background. Otherwise it sits 10 units in
     * from the left edge.
     */
    private boolean centerValue = false;

	public ResourceBar(Skin skin, String bgImage, String fillImage, BarFillMode mode, int current, int max, String title, boolean showValue) {
		// Passes a null secondary image, so secondaryFill stays null and no secondary fill is ever
		// drawn.
		this(skin, bgImage, fillImage, null, mode, current, max, title, showValue);
	}

	public ResourceBar(Skin skin, String bgImage, String fillImage, BarFillMode mode, int current, int max, String title) {
		// Defaults showValue to true, so the label reads "current/max".
		this(skin, bgImage, fillImage, mode, current, max, title, true);
	}

	/**
	 * Constructs a new ResourceBar and sets the values
	 */
	public ResourceBar(Skin skin, String bgImage, String fillImage, String secondaryImage, BarFillMode mode, int current, int max, String title, boolean showValue) {
        // set the images
		this.background = skin.getDrawable(bgImage);
		this.primaryFill = skin.getDrawable(fillImage);
        if (secondaryImage != null) {
            this.secondaryFill = skin.getDrawable(secondaryImage);
        }

		this.current = current;
		this.max = max;
		this.showMax = showValue;

		this.titleLabel = new Label(title, skin, "stat-title");
		// Must come after current, max and showMax are assigned, because formatValue reads them.
		// The suffix is still null at this point.
		this.valueLabel = new Label(this.formatValue(), skin, "stat-value");
	}

    /**
     * Relabels immediately and returns this, so calls can be chained.
     */
    public ResourceBar setSuffix(String newSuffix) {
        suffix = newSuffix;
        valueLabel.setText(this.formatValue());
        return this;
    }

    @Override
	public float getPrefWidth() {
		if (this.background != null) {
			return this.background.getMinWidth();
		} else {
			return 0f;
		}
	}

	@Override
	public float getPrefHeight() {
		float barHeight = 0f;

		// Without a background the height is 0, even when a title exists.
		if (this.background != null) {
			barHeight = this.background.getMinHeight();
			if (this.titleLabel != null) {
				barHeight += this.titleLabel.getHeight();
			}
		}

		return barHeight;
	}

	private void animateTo(float newRatio, float duration) {
		// clamp it to range
		newRatio = Math.min(1f, Math.max(0f, newRatio));
		// Takes the tween from the libGDX action pool rather than allocating a new one.
		ValueTweenAction tween = Actions.action(ValueTweenAction.class);
		tween.setEndValue(newRatio);
		tween.setDuration(duration);
		tween.setInterpolation(Interpolation.linear);
		this.addAction(tween);
		this.invalidate();

	}

	public void setCurrent(int current) {
		this.current = current;
		this.valueLabel.setText(this.formatValue());
        // The cast makes this float division: 30/100 gives 0.3 here, where integer division would
        // give 0.
        animateTo((float)this.current / max, 1f);
	}

	public void setSecondaryValue(int secondaryValue) {
		this.secondaryValue = secondaryValue;
		this.invalidate();
	}

	/**
	 * For example, with current 40 and max 100: showMax with suffix "gold" gives "40/100 gold",
	 * and neither showMax nor a suffix gives "40".
	 */
	private String formatValue() {
		if (suffix != null) {
			if (this.showMax) {
				return this.current + "/" + this.max + " " + suffix;
			} else {
				return Integer.toString(this.current) + " " + suffix;
			}
		} else {
			if (this.showMax) {
				return this.current + "/" + this.max;
			} else {
				return Integer.toString(this.current);
			}
		}
	}

	public void setMax(int max) {
		this.max = max;
		this.valueLabel.setText(this.formatValue());
        animateTo((float)this.current / max, 1f);
	}

	public float getFillRatio() {
		// Clamped to the range 0 to 1, so a current of 120 against a max of 100 fills the bar
		// exactly once.
		return Math.min(1, Math.max(0, (float)this.current / this.max));
	}

	public float getSecondaryRatio() {
		// Measured against max, not against the space left after the primary fill.
		return Math.min(1, Math.max(0, (float)this.secondaryValue / this.max));
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Applies any layout still pending from invalidate before drawing.
		this.validate();

		Color c = this.getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

		float x = this.getX(), y = this.getY();
		if (this.background != null) {
			// The background is drawn at its own minimum size, not at the actor's width.
			this.background.draw(batch, x, y, this.background.getMinWidth(), this.background.getMinHeight());

			// draw the fill area
			float primaryWidth = (this.getWidth() - 4) * this.getFillRatio();
            if (primaryFill != null) {
                this.primaryFill.draw(batch, x + 2, y + (this.background.getMinHeight() - this.primaryFill.getMinHeight()) / 2f, primaryWidth, this.primaryFill.getMinHeight());
            }
			if(this.secondaryFill != null && secondaryValue > 0) {
				// Only the part beyond the primary fill is drawn. With 200 usable units, primary
				// 0.3 and secondary 0.5, this gives 100 - 60 = 40, starting 60 units in. A
				// secondary value below the primary gives 0.
				float secondaryWidth = Math.max(0f, ((this.getWidth() - 4) * this.getSecondaryRatio()) - primaryWidth);
				this.secondaryFill.draw(batch, x + 2 + primaryWidth, y + (this.background.getMinHeight() - this.secondaryFill.getMinHeight()) / 2f, secondaryWidth, this.secondaryFill.getMinHeight());
			}

            if (centerValue) {
                this.valueLabel.setPosition((background.getMinWidth() - valueLabel.getWidth()) / 2f + x,
                                            (background.getMinHeight() - valueLabel.getHeight()) / 2f + y);
            } else {
                this.valueLabel.setPosition(x + 10f, (background.getMinHeight() - valueLabel.getHeight()) / 2f + y);
            }
            // The labels are never added as children, so draw positions and draws them itself on
            // every frame.
            this.valueLabel.draw(batch, parentAlpha);

			if (this.titleLabel != null) {
				this.titleLabel.setPosition(x + 10f, this.background.getMinHeight() + y - 10f);
				this.titleLabel.draw(batch, parentAlpha);
			}
		}
	}

    public void setTitle(String title) {
        titleLabel.setText(title);
    }
}
