/*
 * On the render thread, hands the message's entries to the current screen if it is a
 * KingdomLeagueDetailScreen; with any other screen the message is dropped.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.KingdomLeagueDetailScreen;
import com.prirevik.greedforglory.battlelog.ExpiryMessage;

class ExpiryMessageForwardTask implements Runnable {

	ExpiryMessageForwardTask(ExpiryMessageHandler homh, ExpiryMessage homMessage) {
		outer = homh;
		message = homMessage;
	}

	@Override
	public void run() {
		// Read at run time, so a screen change between arrival and run decides the outcome.
		final Screen c = outer.client.getScreen();
		if (c instanceof KingdomLeagueDetailScreen) {
			((KingdomLeagueDetailScreen)c).setEntries(message.entries);
		}
	}

	final ExpiryMessageHandler outer;
	final ExpiryMessage message;

}
