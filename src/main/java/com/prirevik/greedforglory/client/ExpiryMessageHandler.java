/*
 * Receives expiry messages from the connection and posts each one to the render thread as an
 * ExpiryMessageForwardTask, which forwards its entries to a league detail screen.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ExpiryMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ExpiryMessageHandler implements MessageListener<ExpiryMessage> {

	ExpiryMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, ExpiryMessage incomingMessage) {
		Gdx.app.postRunnable(new ExpiryMessageForwardTask(this, incomingMessage));
	}

	final CityBuilder client;

}
