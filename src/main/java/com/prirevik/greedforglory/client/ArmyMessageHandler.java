package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ArmyMessage;
import com.prirevik.network.messaging.Connection;
import com.prirevik.network.messaging.MessageListener;

class ArmyMessageHandler implements MessageListener<ArmyMessage> {

	ArmyMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, ArmyMessage msg) {
		// Deferred to the libGDX render thread before pendingCallbacks is changed.
		Gdx.app.postRunnable(new ArmyMessageAddTask(this, msg));
	}

	final CityBuilder client;

}
