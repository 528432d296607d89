/*
 * On the render thread, stores the message's kingdoms in the client's pendingRewards field, then
 * hands the whole response to the current screen if it is a JoinKingdomScreen.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.JoinKingdomScreen;
import com.prirevik.greedforglory.battlelog.ListRecKingdomsResponse;

class RecKingdomsScreenUpdateTask implements Runnable {

	RecKingdomsScreenUpdateTask(RecKingdomsHandler fmh, ListRecKingdomsResponse fcMessage) {
		outer = fmh;
		message = fcMessage;
	}

	@Override
	public void run() {
		// Stored whatever the screen, so the list stays on the client even when no join screen is
		// open.
		outer.client.pendingRewards = message.kingdoms;
		final Screen screen = outer.client.getScreen();
		if (screen instanceof JoinKingdomScreen) {
			((JoinKingdomScreen)screen).onKingdomsReceived(message);
		}
	}

	final RecKingdomsHandler outer;
	final ListRecKingdomsResponse message;

}
