/*
 * Opens the achievements popup, built from the game's current achievement list, when its button
 * changes. It then refreshes the screen's badge with the count returned by
 * getAchievementBadgeCount(true).
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.ui.popup.AchievementsPopup;

class AchievementsListener extends ChangeListener {

	final GameplayScreen screen;

	AchievementsListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		AchievementsPopup view = new AchievementsPopup(this.screen.skin, this.screen.game, this.screen.game.buildAchievementList());
		view.show(this.screen.game.getStage(), this.screen.game);

		this.screen.updateAchievementBadge(this.screen.game.getAchievementBadgeCount(true));
	}
}
