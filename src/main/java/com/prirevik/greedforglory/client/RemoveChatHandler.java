/*
 * Receives chat removal messages from the connection and posts each one to the render thread as a
 * RemoveChatForwardTask, which applies it to the game screen if one exists.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.RemoveChat;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class RemoveChatHandler implements MessageListener<RemoveChat> {

	RemoveChatHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, RemoveChat message) {
		Gdx.app.postRunnable(new RemoveChatForwardTask(this, message));
	}

	final CityBuilder client;

}
