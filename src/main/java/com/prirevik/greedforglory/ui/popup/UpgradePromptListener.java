/*
 * Receives the answer to the start-research confirmation. On yes it starts research for the
 * window's selected trap, refreshes the window and returns it to the card list; on either answer
 * the prompt is closed.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.game.economy.TrapOps;

class UpgradePromptListener implements ConfirmCallback {

	final UpgradeClickListener upgradeListener;
	final ConfirmDialog prompt;

	UpgradePromptListener(UpgradeClickListener upgradeListener, ConfirmDialog prompt) {
		this.upgradeListener = upgradeListener;
		this.prompt = prompt;
	}

	@Override
	public void onChoice(boolean confirmed) {
		if (confirmed) {
			TrapOps.researchTrap(upgradeListener.window.selectedTrap, upgradeListener.window.player, upgradeListener.game.getGameScreen().getWorld(), upgradeListener.game.getCityState()); 
		upgradeListener.window.refresh();
		upgradeListener.window.hideUpgradePanel();
		prompt.close();
		} else {
		prompt.close();
		}
	}
}
