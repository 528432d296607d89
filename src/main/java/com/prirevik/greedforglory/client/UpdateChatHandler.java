/*
 * Receives chat update messages from the connection and posts each one to the render thread as an
 * UpdateChatForwardTask, which passes it to the game screen when present.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.UpdateChat;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class UpdateChatHandler implements MessageListener<UpdateChat> {

	UpdateChatHandler(CityBuilder cb) {
		client = cb;
	}

	@Override
	public void onMessage(Connection connection, UpdateChat message) {
		Gdx.app.postRunnable(new UpdateChatForwardTask(this, message));
	}

	final CityBuilder client;

}
