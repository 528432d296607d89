package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;

/**
 * On confirm, starts the battle and stores its report before calling onBattleStarted. On decline,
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
			this.screen.battleReport = BattleResolver.startBattle(this.screen.battle, this.screen.game.getCityState(),
					this.screen.attackTarget, true, false,
					this.screen.deployX, this.screen.deployY, this.screen.attackLevel);
			this.screen.onBattleStarted(true);
		} else {
			this.screen.confirmPopup.close();
		}
	}
}
