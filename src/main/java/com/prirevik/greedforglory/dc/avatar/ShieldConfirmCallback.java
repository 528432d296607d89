/*
 * Takes the answer from the shield warning dialog. On yes it sets the shield end time to 0 when
 * one is set, then starts the battle. On either answer it closes the dialog, so declining only
 * dismisses it.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

class ShieldConfirmCallback implements ConfirmCallback {

	final AttackClickListener clickListener;
	final ConfirmDialog popup;

	ShieldConfirmCallback(AttackClickListener clickListener, ConfirmDialog popup) {
		this.clickListener = clickListener;
		this.popup = popup;
	}

	@Override
	public void onChoice(boolean choice) {
		if (choice) {
			// The shield is cleared before startBattle runs, so a confirmed attack always starts
			// with no shield.
			if (this.clickListener.screen.game.getCityState().getShieldEndTime() != 0) {
				this.clickListener.screen.game.getCityState().setShieldEndTime(0);
			}
			this.clickListener.screen.startBattle();
		}
		this.popup.close();
	}

}
