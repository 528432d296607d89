package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

/**
* This message handler forwards incoming data directly to the game screen, if there is one.
*/
class InboxMessageHandler implements MessageListener<InboxMessage> {

	InboxMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, InboxMessage incomingData) {
		// Not posted through postRunnable: the game screen gets the message on the calling thread,
		// and with no screen it is dropped.
		if (client.gameScreen != null) {
			client.gameScreen.onInboxMessage(incomingData);
		}
	}

	final CityBuilder client;

}
