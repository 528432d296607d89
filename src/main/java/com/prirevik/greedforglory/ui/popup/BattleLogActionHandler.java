/*
 * Routes the actions of the row buttons to the window. A replay requests the battle from the
 * server and moves to a replay screen. A revenge is first checked against the opponent's online
 * state and timestamp, and may ask the player to drop their own shield. A spar goes to the
 * window's startAttack. One instance is shared by both list adapters.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.avatar.CameraTransitionScreen;
import com.prirevik.greedforglory.dc.avatar.ReplayScreen;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.ViewBattleMessage;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;

class BattleLogActionHandler implements BattleLogListener {
	final BattleLogWindow window;

	BattleLogActionHandler(BattleLogWindow battleLogWindow) {
		this.window = battleLogWindow;
	}

	@Override
	public void onAction(BattleLogAction action, BattleRecord record) {
		switch (action) {
			case REPLAY:
				// Closing the window first also closes any diamond upsale popup it still holds.
				window.dismiss();

				ViewBattleMessage message = new ViewBattleMessage();
				message.battleId = record.battleId;
				window.cityBuilder.getConnection().send(message);

				// The game screen is prepared before the replay screen is built, the same order
				// the spar and revenge paths use.
				window.cityBuilder.getGameScreen().prepareForBattle();
				ReplayScreen replayScreenengine = new ReplayScreen(window.cityBuilder);

				window.cityBuilder.pushScreen(new CameraTransitionScreen(window.cityBuilder, (BaseScreen) window.cityBuilder.getScreen(),
						replayScreenengine, true), true);
				break;
			case REVENGE:
				// Revenge is refused while the opponent is online or still shielded.
				if (record.online || record.timestamp.getTime() > GameClock.toGameTime(System.currentTimeMillis())) {
					// When both conditions hold, the online message is the one shown.
					ErrorPopup.showPersistent(record.online ? Localization.getGenericString("REVENGE_ONLINE") : Localization.getGenericString("REVENGE_SHIELD"),
							false);
					break;
				}

				// The player's own shield only matters when one is set and the town center is
				// level 3 or higher. Otherwise the revenge is sent at once, with no dialog.
				if (window.cityBuilder.getCityState().getShieldEndTime() > 0 && window.cityBuilder.getGameScreen().getWorld().getTownCenterLevel() >= 3) {
					String localizedDialogText = Localization.getGenericString("ATTACK_DISABLE_SHIELD_INFO");
					ConfirmDialog dialog = new ConfirmDialog(window.cityBuilder, Localization.getGenericString("ATTACK_DISABLE_SHIELD_TITLE"),
							window.skin, "popup_info", localizedDialogText);
					// The callback clears the shield and sends the revenge only if the player
					// confirms.
					dialog.setListener(new RevengeShieldCallback(this, record, dialog));
					dialog.show(window.cityBuilder.getStage());
				} else {
					window.sendAttackRequest(record);
				}
				break;
			case SPAR:
				// startAttack may first offer to pay to skip a running upgrade timer before
				// launching.
				window.startAttack(record);
				break;
			default:
				break;
		}
	}
}
