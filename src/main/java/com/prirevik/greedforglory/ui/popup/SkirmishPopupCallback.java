/*
 * Acts on the skip-or-wait dialog for a spar. On yes, it reads the current speedup cost, spends
 * that many diamonds if the cost is positive, and launches the battle with the cost as its skip
 * value. A GameException from these steps is posted on the message bus, and the battle is not
 * launched. On no, the dialog is only closed.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.economy.ResourceSpender;
import com.prirevik.greedforglory.dc.game.economy.UpgradeTimer;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.ResourceType;

class SkirmishPopupCallback implements ConfirmCallback {
	final BattleLogWindow window;
	final BattleRecord battle;
	final ConfirmDialog dialog;

	SkirmishPopupCallback(BattleLogWindow battleLogWindow, BattleRecord battle, ConfirmDialog dialog) {
		this.window = battleLogWindow;
		this.battle = battle;
		this.dialog = dialog;
	}

	@Override
	public void onChoice(boolean choice) {
		if (choice) {
			try {
				// The cost is read at the moment of the choice, not when the dialog opened.
				int diamonds = UpgradeTimer.getUpgradeSpeedupCost(window.game.getCityState());
				// A cost of 0 launches the battle without spending anything.
				if (diamonds > 0) {
					ResourceSpender.spendResource(window.game.getCityState(), ResourceType.DIAMONDS,
							diamonds, new String[]{"skirmish skip time"});
				}
				// Example: a cost of 12 spends 12 diamonds and then calls launchBattle with 12.
				window.launchBattle(battle, diamonds);
			} catch (GameException e) {
				MessageBus.post(new HolderMessage(e));
			}
		}
		if (dialog instanceof ConfirmDialog) {
			((ConfirmDialog) dialog).close();
		}
	}
}
