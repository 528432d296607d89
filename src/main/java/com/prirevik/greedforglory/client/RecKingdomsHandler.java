/*
 * Receives recommended kingdom lists and posts each one to the render thread as a
 * RecKingdomsScreenUpdateTask, which stores the kingdoms on the client and updates a join screen.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ListRecKingdomsResponse;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class RecKingdomsHandler implements MessageListener<ListRecKingdomsResponse> {

	RecKingdomsHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, ListRecKingdomsResponse incomingMessage) {
		Gdx.app.postRunnable(new RecKingdomsScreenUpdateTask(this, incomingMessage));
	}

	final CityBuilder client;

}
