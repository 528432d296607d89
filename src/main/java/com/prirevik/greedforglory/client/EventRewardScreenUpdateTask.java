/*
 * On the render thread, saves the message's events as the client's eventList, then passes them to
 * the current screen if it is a FacebookFriendsScreen.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.FacebookFriendsScreen;
import com.prirevik.greedforglory.battlelog.EventRewardMessage;

class EventRewardScreenUpdateTask implements Runnable {

	EventRewardScreenUpdateTask(EventRewardHandler emh, EventRewardMessage eMessage) {
		outer = emh;
		message = eMessage;
	}

	@Override
	public void run() {
		// Stored first and whatever the screen, so the list is kept even when no matching screen
		// is open.
		outer.client.eventList = message.events;
		final Screen screen = outer.client.getScreen();
		if (screen instanceof FacebookFriendsScreen) {
			((FacebookFriendsScreen)screen).showFriends(message.events);
		}
	}

	final EventRewardHandler outer;
	final EventRewardMessage message;

}
