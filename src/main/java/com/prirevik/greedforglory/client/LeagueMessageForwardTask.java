/*
 * On the render thread, gives the league message to the current screen as player data when that
 * screen is a TopPlayersScreen; otherwise the message is discarded.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.TopPlayersScreen;
import com.prirevik.greedforglory.battlelog.LeagueMessage;

class LeagueMessageForwardTask implements Runnable {

	LeagueMessageForwardTask(LeagueMessageHandler fhmh, LeagueMessage idMessage) {
		outer = fhmh;
		message = idMessage;
	}

	@Override
	public void run() {
		final Screen c = outer.client.getScreen();
		if (c instanceof TopPlayersScreen) {
			((TopPlayersScreen)c).setPlayerData(message);
		}
	}

	final LeagueMessageHandler outer;
	final LeagueMessage message;

}
