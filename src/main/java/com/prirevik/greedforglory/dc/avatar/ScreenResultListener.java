/*
 * Confirms the building being placed when its button changes, and removes the confirm buttons
 * whether or not the placement succeeded.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.entity.Building;

class ScreenResultListener extends ChangeListener {
	final GameplayScreen screen;

	ScreenResultListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		// The placing building is read before confirmPlacement runs, so the checks below use the
		// value from before the confirmation.
		Building placingBuilding = this.screen.getPlacingBuilding();
		boolean isPlaced = this.screen.confirmPlacement();
		this.screen.removeConfirmButtons();
		// A successful placement is reported to the screen as a change to that building.
		if (isPlaced) {
			this.screen.onBuildingChanged(placingBuilding);
		} else if (this.screen.pendingBuilding != placingBuilding) {
			// Refused with no diamond offer waiting to place it.
			this.screen.endTutorialPlacement();
		}
	}

}
