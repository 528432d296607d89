/*
 * Responds to a click rather than a change event on the diamond bar. It pushes the build screen
 * filtered to TREASURE, using the main skin and the "diamond bar" source tag.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;

class DiamondBarListener extends ClickListener {
	final GameplayScreen screen;

	DiamondBarListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.screen.game.pushScreen(
				new BuildScreen(this.screen.game, BuildingCategory.TREASURE.name(), false, this.screen.skin, "diamond bar"),
				true);
	}

}
