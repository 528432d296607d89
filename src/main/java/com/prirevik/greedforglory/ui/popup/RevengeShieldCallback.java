/*
 * Acts on the dialog that asks whether to drop the player's own shield before a revenge. On yes,
 * it sets the city's shield end time to zero and sends the revenge through the window. The dialog
 * is closed on either answer.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.BattleRecord;

class RevengeShieldCallback implements ConfirmCallback {
	final BattleLogActionHandler handler;
	final BattleRecord battle;
	final ConfirmDialog dialog;

	RevengeShieldCallback(BattleLogActionHandler battleLogActionHandler, BattleRecord record, ConfirmDialog dialog) {
		this.handler = battleLogActionHandler;
		this.battle = record;
		this.dialog = dialog;
	}

	@Override
	public void onChoice(boolean choice) {
		if (choice) {
			// Only a nonzero end time is reset. The reset happens before the request, so it stands
			// even if sendAttackRequest then refuses.
			if (handler.window.cityBuilder.getCityState().getShieldEndTime() != 0) {
				handler.window.cityBuilder.getCityState().setShieldEndTime(0);
			}
			handler.window.sendAttackRequest(battle);
		}
		dialog.close();
	}
}
