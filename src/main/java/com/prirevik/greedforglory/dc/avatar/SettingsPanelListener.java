/*
 * Opens the battle log window sized to 90 percent of the stage width and its full height. The
 * window is given the pending-log flag, the city state, and the queued and pending messages.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.ui.popup.BattleLogWindow;

class SettingsPanelListener extends ChangeListener {
	final GameplayScreen screen;

	SettingsPanelListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		BattleLogWindow popup = new BattleLogWindow(this.screen.game, this.screen.skin, this.screen.skin2,
				this.screen.game.getStage().getWidth() * 0.9f, this.screen.game.getStage().getHeight(), this.screen.pendingBattleLog,
				this.screen.game.getCityState(), this.screen.game.getQueuedMessages(), this.screen.game.getPendingMessages());
		popup.show(this.screen.game.getStage(), this.screen.game);
		// Once the window has been built with the flag, tab 0 is made active and the flag is
		// reset, so the next opening starts with it false.
		this.screen.setActiveTab(0);
		this.screen.pendingBattleLog = false;
	}

}
