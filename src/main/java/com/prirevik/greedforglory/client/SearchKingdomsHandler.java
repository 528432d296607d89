/*
 * Receives kingdom search responses and posts each one to the render thread wrapped in a
 * ScreenCallbackTask built from this handler and the response.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.SearchKingdomsResponse;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class SearchKingdomsHandler implements MessageListener<SearchKingdomsResponse> {

	SearchKingdomsHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, SearchKingdomsResponse message) {
		Gdx.app.postRunnable(new ScreenCallbackTask(this, message));
	}

	final CityBuilder client;

}
