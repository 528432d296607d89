/*
 * Receives event reward messages and posts each one to the render thread as an
 * EventRewardScreenUpdateTask, which stores the event list on the client and refreshes a matching
 * screen.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.EventRewardMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class EventRewardHandler implements MessageListener<EventRewardMessage> {

	EventRewardHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, EventRewardMessage message) {
		Gdx.app.postRunnable(new EventRewardScreenUpdateTask(this, message));
	}

	final CityBuilder client;

}
