/*
 * Runs on the render thread after a revenge's combat reply arrives. It clears the window's pending
 * flag, closes the window and any error popup, and passes the message to the game. It then builds
 * an attack screen on the current world, with the battle record as its listener, and moves to it
 * through a camera transition.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.avatar.AttackScreen;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.avatar.CameraTransitionScreen;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.battlelog.CombatMessage;

class BattleResultRunnable implements Runnable {
	final BattleResultListener listener;
	final CombatMessage message;

	BattleResultRunnable(BattleResultListener battleResultListener, CombatMessage message) {
		this.listener = battleResultListener;
		this.message = message;
	}

	@Override
	public void run() {
		// Clearing the flag first means it is already reset even if a later step throws.
		listener.window.skirmishPending = false;
		listener.window.dismiss();
		ErrorPopup.clear();
		listener.window.game.addCallback(message);
		listener.window.game.getGameScreen().resetSelection();
		GameWorld world = listener.window.game.getGameScreen().getWorld();
		// The game screen is prepared before the attack screen is built, as in the other battle
		// paths.
		listener.window.game.getGameScreen().prepareForBattle();
		AttackScreen attackScreen = new AttackScreen(listener.window.cityBuilder, world, listener.window.skin, false,
				true);
		attackScreen.setListener(listener.battle);
		listener.window.game.pushScreen(new CameraTransitionScreen(listener.window.game, (BaseScreen) listener.window.game.getScreen(),
				attackScreen, true), true);
	}
}
