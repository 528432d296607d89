/*
 * Pushes the build screen filtered to the BUILDERS category whenever the builder bar changes,
 * using the main skin and tagging the screen with "builder bar" as its source.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;

class BuilderBarListener extends ChangeListener {
	final GameplayScreen screen;

	BuilderBarListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		this.screen.game.pushScreen(
				new BuildScreen(this.screen.game, BuildingCategory.BUILDERS.name(), false, this.screen.skin, "builder bar"),
				true);
	}

}
