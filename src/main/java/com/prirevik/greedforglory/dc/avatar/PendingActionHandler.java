/*
 * When a popup is dismissed, redraws the info for the hovered world object. A Building or an
 * ObstacleImpl gets fresh action buttons and its info panel; no hovered object, or any other type,
 * leaves the screen untouched.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.ObstacleImpl;
import com.prirevik.greedforglory.ui.popup.DismissListener;

class PendingActionHandler implements DismissListener {
	final GameplayScreen screen;

	PendingActionHandler(GameplayScreen ownerScreen) {
		this.screen = ownerScreen;
	}
	
	@Override
	public void onDismiss() {
		GameObject shownObject = this.screen.world.getHovered();
		if (shownObject != null) {
			if (shownObject instanceof Building) {
				// Clearing first removes the previous object's buttons before the new info is
				// shown.
				this.screen.clearActionButtons();
				this.screen.showBuildingInfo((Building)shownObject);
			} else if (shownObject instanceof ObstacleImpl) {
				this.screen.clearActionButtons();
				this.screen.showObstacleInfo((ObstacleImpl)shownObject);
			}
		}
	}

}
