/*
 * Fits a drawable into the actor's bounds using its own stored scaling and alignment. Layout sizes
 * the drawable's minimum size with the Scaling and turns the leftover space into whole-pixel
 * offsets from the alignment bits. Draw validates first, so layout has run, then renders at those
 * offsets and that size.
 */
package com.prirevik.scene.cache;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public class ScalingImage extends Image {
	
	/**
	 * Read only by layout; the constructor sets fill here while handing none to the superclass.
	 */
	protected Scaling scaling;
	protected int alignment;
	protected float offsetX, offsetY;
	protected float drawnWidth, drawnHeight;

	public ScalingImage(Drawable drawable) {
		super(drawable);
		this.scaling = Scaling.fill;
		this.alignment = Align.center;
		super.setScaling(Scaling.none);
	}
	
	@Override
	public void setScaling(Scaling scaling) {
		this.scaling = scaling;
		super.setScaling(scaling);
	}
	
	@Override
	public void setAlign(int align) {
		super.setAlign(align);
		this.alignment = align;
	}
	
	@Override
	public float getPrefWidth() {
		return super.getPrefWidth() * getScaleX();
	}
	
	@Override
	public float getPrefHeight() {
		return super.getPrefHeight() * getScaleX();
	}
	
	@Override
	public void layout() {
		Drawable drawable = getDrawable();
		if (drawable == null) return;

		float regionWidth = drawable.getMinWidth();
		float regionHeight = drawable.getMinHeight();
		float width = getWidth();
		float height = getHeight();

		Vector2 size = scaling.apply(regionWidth, regionHeight, width, height);
		drawnWidth = size.x;
		drawnHeight = size.y;

		// Offsets are truncated to whole pixels: width 100, drawn width 45, centered gives 50 -
		// 22.5 = 27.5, stored as 27.
		if ((alignment & Align.left) != 0)
			offsetX = 0;
		else if ((alignment & Align.right) != 0)
			offsetX = (int)(width - drawnWidth);
		else
			offsetX = (int)(width / 2 - drawnWidth / 2);

		// Y grows upward, so top alignment leaves the spare space below: height 80, drawn height
		// 50 gives offset 30.
		if ((alignment & Align.top) != 0)
			offsetY = (int)(height - drawnHeight);
		else if ((alignment & Align.bottom) != 0)
			offsetY = 0;
		else
			offsetY = (int)(height / 2 - drawnHeight / 2);
	}
	
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		// Runs layout if the actor is invalid, so offsets and drawn size match the current bounds.
		validate();

		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		float x = getX();
		float y = getY();

		Drawable drawable = getDrawable();
		if (drawable == null) return;
		float scaleX = 1;
		float scaleY = 1;
		// Only an exact class match takes this path; subclasses use the generic drawable draw.
		// With the scale fixed at 1, rotation alone picks the rotated overload.
		if (drawable.getClass() == TextureRegionDrawable.class) {
			TextureRegion region = ((TextureRegionDrawable)drawable).getRegion();
	
			float rotation = getRotation();
			if (scaleX == 1 && scaleY == 1 && rotation == 0)
				batch.draw(region, x + offsetX, y + offsetY, drawnWidth, drawnHeight);
			else {
				// The origin is shifted by the offsets because it is measured from the drawn
				// rectangle's corner, not the actor's.
				batch.draw(region, x + offsetX, y + offsetY, getOriginX() - offsetX, getOriginY() - offsetY, drawnWidth, drawnHeight, scaleX, scaleY,
					rotation);
			}
		} else {
			drawable.draw(batch, x + offsetX, y + offsetY, drawnWidth * scaleX, drawnHeight * scaleY);
		}
	}

}
