/*
 * Completes a building's construction through UpsellActionHandler.finishConstruction when its
 * control changes, using the action and building captured at construction together with the
 * current city state and world.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.UpsellActionHandler;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.battlelog.Action;
import com.prirevik.greedforglory.ui.popup.DiamondBuyDialog;

class BuildingCollectListener extends ChangeListener {
	final GameplayScreen screen;
	final Action item;
	final Entity building;

	BuildingCollectListener(GameplayScreen ownerScreen, Action item, Entity building) {
		this.screen = ownerScreen;
		this.item = item;
		this.building = building;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		UpsellActionHandler.finishConstruction(this.screen.game.getCityState(), this.screen.world, this.item, this.building);
		// The current popup is closed afterwards only when it is a diamond purchase dialog; any
		// other popup stays open.
		if (this.screen.currentPopup instanceof DiamondBuyDialog) {
			this.screen.currentPopup.close();
		}
	}

}
