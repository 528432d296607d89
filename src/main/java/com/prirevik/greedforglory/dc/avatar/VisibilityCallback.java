package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;

/**
 * On confirm, starts the battle and stores its report before calling placeUnits. On decline,
 * it only hides the confirm popup.
 */
class VisibilityCallback implements ConfirmCallback {

	final AttackScreen screen;

	VisibilityCallback(AttackScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onChoice(boolean confirm) {
		if (confirm) {
			this.screen.showingDeploy = BattleResolver.finishBattleReport(this.screen.battle, this.screen.game.getCityState(),
					this.screen.opponent, true, false,
					this.screen.rowSpacing, this.screen.columnSpacing, this.screen.attackLevel);
			this.screen.placeUnits(true);
		} else {
			this.screen.confirmPopup.close();
		}
	}
}
