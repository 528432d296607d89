/*
 * Handles the buy button of an UpsalePopup. It closes the popup, then pushes a BuildScreen for the
 * building category chosen at construction, passing that enum's name, false, the skin and the
 * fixed tag "store prompt", with true as the second argument to pushScreen.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.avatar.BuildScreen;

class UpsaleBuyListener extends ChangeListener {
	
	final UpsalePopup popup;
	final CityBuilder game;
	final BuildingCategory item;
	final Skin skin;
	
	UpsaleBuyListener(UpsalePopup popup, CityBuilder game, BuildingCategory item, Skin skin) {
		this.popup = popup;
		this.game = game;
		this.item = item;
		this.skin = skin;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// take us to the appropriate store listing
		popup.close();
		game.pushScreen(new BuildScreen(game, this.item.name(), false, skin, "store prompt"), true);
	}
}
