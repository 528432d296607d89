/*
 * Receives kingdom member list responses and posts each one to the render thread as a
 * KingdomMembersForwardTask, which chooses between the kingdom view and battle screens.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class KingdomMembersHandler implements MessageListener<ListKingdomMembersResponse> {

	KingdomMembersHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, ListKingdomMembersResponse incomingMessage) {
		Gdx.app.postRunnable(new KingdomMembersForwardTask(this, incomingMessage));
	}

	final CityBuilder client;

}
