package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;

/**
 * Confirm callback for starting a battle. On yes, it finishes the report with the pending row,
 * column and attack level, then confirms the march. The popup is dismissed either way.
 */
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
			// The report is stored before confirmMarch(true) is called.
			screen.battleReport = BattleResolver.finishBattleReport(screen.battle, screen.game.getCityState(), screen.attackTimerMs, true, false, screen.pendingRow, screen.pendingColumn, screen.attackLevel);
			screen.confirmMarch(true);
		} else {						
			screen.confirmPopup.close();
		} 
	}
}
