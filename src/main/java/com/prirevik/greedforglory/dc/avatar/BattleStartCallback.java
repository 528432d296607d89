/*
 * Handles the answer to the attack screen's confirm popup. Either answer closes the popup. A yes
 * also builds the battle report from the screen's battle, city, opponent, spacing and attack
 * level, then places units on that screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;

class BattleStartCallback implements ConfirmCallback {
	BattleStartCallback(final AttackScreen screen) {
        super();
        this.screen = screen;
    }
	
	final AttackScreen screen;
	
	@Override
	public void onChoice(boolean buy) {
		if (buy) {
			screen.confirmPopup.close();
			// The report is stored before placeUnits(true) is called.
			screen.showingDeploy = BattleResolver.finishBattleReport(screen.battle, screen.game.getCityState(), screen.opponent, true, false, screen.rowSpacing, screen.columnSpacing, screen.attackLevel);
			screen.placeUnits(true);
		} else {						
			screen.confirmPopup.close();
		} 
	}
}
