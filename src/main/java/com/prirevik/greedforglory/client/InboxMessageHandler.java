package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

/**
* This message handler forwards incoming data to the game screen on the render thread, if there is one.
*/
class InboxMessageHandler implements MessageListener<InboxMessage> {

	InboxMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, final InboxMessage incomingData) {
		// Posted, so the game screen gets the message on the render thread; with no screen it is
		// dropped.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (client.gameScreen != null) {
					client.gameScreen.onInboxMessage(incomingData);
				}
			}
		});
	}

	final CityBuilder client;

}
