package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.LeagueMessage;
import com.prirevik.network.messaging.Connection;
import com.prirevik.network.messaging.MessageListener;

class LeagueMessageHandler implements MessageListener<LeagueMessage> {

	LeagueMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, LeagueMessage incomingMessage) {
		// Deferred to the render thread before any screen is touched.
		Gdx.app.postRunnable(new LeagueMessageForwardTask(this, incomingMessage));
	}

	final CityBuilder client;

}
