/*
 * Receives league messages from the connection and posts each one to the render thread as a
 * LeagueMessageForwardTask, which forwards it to a top players screen.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.LeagueMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class LeagueMessageHandler implements MessageListener<LeagueMessage> {

	LeagueMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, LeagueMessage incomingMessage) {
		Gdx.app.postRunnable(new LeagueMessageForwardTask(this, incomingMessage));
	}

	final CityBuilder client;

}
