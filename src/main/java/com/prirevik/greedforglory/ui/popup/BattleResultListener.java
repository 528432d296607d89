/*
 * Receives the combat reply to a revenge request and posts its handling with Gdx.app.postRunnable,
 * so that the screen and widget work in BattleResultRunnable runs on the libGDX render thread. It
 * keeps the window and the battle record for that runnable.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class BattleResultListener implements MessageListener<CombatMessage> {
	final BattleLogWindow window;
	final BattleRecord battle;

	BattleResultListener(BattleLogWindow battleLogWindow,
			BattleRecord battlerecord) {
		this.window = battleLogWindow;
		battle = battlerecord;
	}

	@Override
	public void onMessage(Connection connection, final CombatMessage obj) {
		Gdx.app.postRunnable(new BattleResultRunnable(this, obj));
	}
}
