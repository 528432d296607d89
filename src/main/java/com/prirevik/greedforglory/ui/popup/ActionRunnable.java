/*
 * Runnable that, when run, passes the level it was built with to its owner popup's setTier.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.AchievementLevel;

class ActionRunnable implements Runnable {
	final AchievementLevel node;
	final AchievementPopup owner;

	ActionRunnable(AchievementPopup owner, AchievementLevel node) {
		this.owner = owner;
		this.node = node;
	}

	@Override
	public void run() {
		owner.setTier(node);
	}
}
