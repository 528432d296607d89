/*
 * Builds a screen-sized decorative border from eight skin images: four fixed-size corners, top and
 * bottom strips stretched across the gap between the corners, and left and right strips stretched
 * up the gap between them. All size queries report the current screen size, and layout places each
 * piece against that size rather than the group's own bounds. The frame ignores touches, so
 * widgets under its empty interior still receive input.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;

/**
 * This class is a frame that is scaled full screen.  The frame top and bottom has a fixed height, while the mid sections are stretched horizontally.
 *     The right and left edges are stretched vertically, but the internal structure is empty.
 */
public class BorderFrame extends WidgetGroup {
	
	/**
	 * Corners keep their drawable's preferred size, and only the four edge strips get computed
	 * lengths in layout.
	 */
	private Image topLeftBorder;
	private Image topRightBorder;
	private Image bottomLeftBorder;
	private Image bottomRightBorder;
	private Image topMidBorder;
	private Image bottomMidBorder;
	private Image centerRightBorder;
	private Image centerLeftBorder;
	
	public BorderFrame(Skin skin){
		this.topLeftBorder = new Image(skin.getDrawable("play/border_top_left"));
		this.topRightBorder = new Image(skin.getDrawable("play/border_top_right"));
		this.bottomLeftBorder = new Image(skin.getDrawable("play/border_bottom_left"));
		this.bottomRightBorder = new Image(skin.getDrawable("play/border_bottom_right"));
		this.topMidBorder = new Image(skin.getDrawable("play/border_top_mid"));
		// stretchX lets the strip's drawable fill whatever width layout assigns while keeping its
		// own height.
		this.topMidBorder.setScaling(Scaling.stretchX);
		this.bottomMidBorder = new Image(skin.getDrawable("play/border_bottom_mid"));
		this.bottomMidBorder.setScaling(Scaling.stretchX);
		this.centerRightBorder = new Image(skin.getDrawable("play/border_center_right"));
		this.centerRightBorder.setScaling(Scaling.stretchY);
		this.centerLeftBorder = new Image(skin.getDrawable("play/border_center_left"));
		this.centerLeftBorder.setScaling(Scaling.stretchY);

		this.addActor(this.topLeftBorder);
		this.addActor(this.topRightBorder);
		this.addActor(this.bottomLeftBorder);
		this.addActor(this.bottomRightBorder);
		this.addActor(this.topMidBorder);
		this.addActor(this.bottomMidBorder);
		this.addActor(this.centerRightBorder);
		this.addActor(this.centerLeftBorder);
		
		// Disabled for the group and its children, so hits fall through to actors beneath the
		// frame.
		setTouchable(Touchable.disabled);
	}
	
	/**
	 * Preferred, minimum and maximum sizes all return the screen size read on each call, so a
	 * parent layout has no room to size the frame differently.
	 */
	public float getPrefWidth(){
		return Gdx.graphics.getWidth();
	}
	
	public float getPrefHeight(){
		return Gdx.graphics.getHeight();
	}
	
	public float getMinWidth(){
		return Gdx.graphics.getWidth();
	}
	
	public float getMinHeight(){
		return Gdx.graphics.getHeight();
	}
	
	public float getMaxWidth(){
		return Gdx.graphics.getWidth();
	}
	
	public float getMaxHeight(){
		return Gdx.graphics.getHeight();
	}
	
	/**
	 * Corners are placed first because the side strips read the bottom-left corner's height, which
	 * is only set in this method. Each piece is invalidated and validated at once so its drawable
	 * is rescaled to the new bounds in this same pass.
	 */
	public void layout () {
		// top left border
		this.topLeftBorder.setWidth(this.topLeftBorder.getPrefWidth());
		this.topLeftBorder.setHeight(this.topLeftBorder.getPrefHeight());	
		// Top pieces sit at screen height minus their own height, so their top edge meets the top
		// of the screen.
		this.topLeftBorder.setY(this.getPrefHeight() - this.topLeftBorder.getPrefHeight());
		this.topLeftBorder.setX(0);
		this.topLeftBorder.invalidate();
		this.topLeftBorder.validate();
		
		//top right border
		this.topRightBorder.setWidth(this.topRightBorder.getPrefWidth());
		this.topRightBorder.setHeight(this.topRightBorder.getPrefHeight());	
		this.topRightBorder.setY(this.getPrefHeight() - this.topRightBorder.getPrefHeight());
		// Right-hand pieces start at the screen width minus their width. For example, a 40-wide
		// corner on an 800-pixel screen gets x = 800 - 40 = 760.
		this.topRightBorder.setX(this.getPrefWidth() - this.topRightBorder.getPrefWidth());
		this.topRightBorder.invalidate();
		this.topRightBorder.validate();

		//bottom left border
		this.bottomLeftBorder.setWidth(this.bottomLeftBorder.getPrefWidth());
		this.bottomLeftBorder.setHeight(this.bottomLeftBorder.getPrefHeight());	
		this.bottomLeftBorder.setY(0);
		this.bottomLeftBorder.setX(0);
		this.bottomLeftBorder.invalidate();
		this.bottomLeftBorder.validate();
		
		//bottom right border
		this.bottomRightBorder.setWidth(this.bottomRightBorder.getPrefWidth());
		this.bottomRightBorder.setHeight(this.bottomRightBorder.getPrefHeight());	
		this.bottomRightBorder.setY(0);
		this.bottomRightBorder.setX(this.getPrefWidth() - this.bottomRightBorder.getPrefWidth());
		this.bottomRightBorder.invalidate();
		this.bottomRightBorder.validate();
				
		//center left border
		this.centerLeftBorder.setWidth(this.centerLeftBorder.getPrefWidth());
		// Fills the gap between the two left corners. With a 480-pixel screen and 40-high corners
		// the strip is 480 - 40 - 40 = 400 high, starting at y = 40.
		this.centerLeftBorder.setHeight(this.getPrefHeight() - this.bottomLeftBorder.getPrefHeight() - this.topLeftBorder.getPrefHeight());	
		this.centerLeftBorder.setY(this.bottomLeftBorder.getHeight());
		this.centerLeftBorder.setX(0);
		this.centerLeftBorder.invalidate();
		this.centerLeftBorder.validate();
		
		//center right border
		this.centerRightBorder.setWidth(this.centerRightBorder.getPrefWidth());
		this.centerRightBorder.setHeight(this.getPrefHeight() - this.bottomRightBorder.getPrefHeight() - this.topRightBorder.getPrefHeight());	
		// Starts at the bottom-left corner's height, the same offset the left strip uses.
		this.centerRightBorder.setY(this.bottomLeftBorder.getHeight());
		this.centerRightBorder.setX(this.getPrefWidth() - this.centerRightBorder.getPrefWidth());
		this.centerRightBorder.invalidate();
		this.centerRightBorder.validate();
		
		//bottom mid border
		this.bottomMidBorder.setWidth(this.getPrefWidth() - bottomLeftBorder.getPrefWidth() - bottomRightBorder.getPrefWidth());
		this.bottomMidBorder.setHeight(this.bottomMidBorder.getPrefHeight());	
		this.bottomMidBorder.setY(0);
		this.bottomMidBorder.setX(this.bottomLeftBorder.getPrefWidth());
		this.bottomMidBorder.invalidate();
		this.bottomMidBorder.validate();
		
		//top mid border
		this.topMidBorder.setWidth(this.getPrefWidth() - topLeftBorder.getPrefWidth() - topRightBorder.getPrefWidth());
		this.topMidBorder.setHeight(this.topMidBorder.getPrefHeight());
		// Top-aligned like the corners, using the strip's own preferred height.
		this.topMidBorder.setY(this.getPrefHeight() - this.topMidBorder.getPrefHeight());	
		this.topMidBorder.setX(this.topLeftBorder.getPrefWidth());
		this.topMidBorder.invalidate();
		this.topMidBorder.validate();
	}

}
