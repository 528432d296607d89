/*
 * Listens for army messages and defers each one to the render thread by posting an
 * ArmyMessageAddTask, so the pending list is changed there rather than on the calling thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ArmyMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ArmyMessageHandler implements MessageListener<ArmyMessage> {

	ArmyMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, ArmyMessage msg) {
		Gdx.app.postRunnable(new ArmyMessageAddTask(this, msg));
	}

	final CityBuilder client;

}
