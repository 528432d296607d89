/*
 * Receives cost widget messages from the connection and posts each one to the render thread in a
 * CostWidgetAddTask, which queues it on the client's pendingCallbacks.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.CostWidget;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class CostWidgetHandler implements MessageListener<CostWidget> {

	CostWidgetHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, CostWidget message) {
		Gdx.app.postRunnable(new CostWidgetAddTask(this, message));
	}

	final CityBuilder client;

}
