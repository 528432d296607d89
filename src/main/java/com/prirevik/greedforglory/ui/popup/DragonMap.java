/*
 * Supplies the dragon map's artwork and fixed node positions to StagePathView.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.LevelStatus;

public class DragonMap extends StagePathView{

	
	/**
	 * Parallel coordinate tables with one x/y pair per node, twelve nodes in all, each inside the
	 * 875 by 863 base size.
	 */
	private static final float[] xOffsets = { 429, 362, 228, 503, 685, 653, 412, 202, 439, 685, 475, 284};
	private static final float[] yOffsets = { 188, 129, 291, 276, 334, 507, 448, 525, 673, 707, 821, 93};
	
	public DragonMap(FallbackSkin skin, Array<LevelStatus> info, StageSelectionCallback listener) {
		super(skin, info, listener);
	}

	@Override
	protected void loadImages() {
		topBackground = new Image(atlas.getDrawable("battle_menu/battlemenu_map_dragon_top"));
		bottomBackground = new Image(atlas.getDrawable("battle_menu/battlemenu_map_dragon_bottom"));
		repeatDrawable = DrawableUtils.loadDrawable(atlas, "battle_menu/battlemenu_map_dragon_repeat");
		
	}

	/**
	 * The index must be 0 to 11; anything else throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public float getNodeX(int index) {
		return xOffsets[index];
	}

	@Override
	public float getNodeY(int index) {
		return yOffsets[index];
	}

	/**
	 * Base size that every node coordinate in the tables fits within.
	 */
	@Override
	protected float getBaseWidth() {
		return 875;
	}

	@Override
	protected float getBaseHeight() {
		return 863;
	}

}
