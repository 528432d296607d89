package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.CityMapMessage;
import com.prirevik.network.messaging.Connection;
import com.prirevik.network.messaging.MessageListener;

/**
* Callback for the CrossroadsScreen.
*/
class CityMapMessageHandler implements MessageListener<CityMapMessage> {

	CityMapMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, CityMapMessage cjMessage) {
		// Deferred to the render thread; the task forwards only if CrossroadsScreen is current.
		Gdx.app.postRunnable(new CityMapForwardTask(this, cjMessage));
	}

	final CityBuilder client;

}
