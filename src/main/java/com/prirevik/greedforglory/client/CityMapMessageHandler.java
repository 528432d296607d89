/*
 * Receives city map messages and posts each one to the render thread as a CityMapForwardTask,
 * which decides there whether the current screen can show it.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.CityMapMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

/**
* Callback for the CrossroadsScreen.
*/
class CityMapMessageHandler implements MessageListener<CityMapMessage> {

	CityMapMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, CityMapMessage cjMessage) {
		Gdx.app.postRunnable(new CityMapForwardTask(this, cjMessage));
	}

	final CityBuilder client;

}
