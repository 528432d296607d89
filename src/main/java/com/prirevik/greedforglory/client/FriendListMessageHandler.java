package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.FriendListMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

/**
* This message handler receives data asynchronously which is then posted as an asynchronous
* notification to the client.
*/
class FriendListMessageHandler implements MessageListener<FriendListMessage> {

	FriendListMessageHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, FriendListMessage incomingData) {
		// Posted with postRunnable so the add to pendingCallbacks happens on the libGDX render
		// thread, not on the caller's thread.
		Gdx.app.postRunnable(new FriendListAddTask(this, incomingData));
	}

	final CityBuilder client;

}
