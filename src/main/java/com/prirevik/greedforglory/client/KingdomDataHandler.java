/*
 * Receives kingdom data from the connection and posts each message to the render thread as a
 * KingdomDataForwardTask, which hands it to a top kingdoms screen.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.KingdomData;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class KingdomDataHandler implements MessageListener<KingdomData> {

	KingdomDataHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, KingdomData incomingMessage) {
		Gdx.app.postRunnable(new KingdomDataForwardTask(this, incomingMessage));
	}

	final CityBuilder client;

}
