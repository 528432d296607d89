/*
 * On the render thread, forwards a chat update to the game screen's onUpdateChat, dropping it when
 * the client has no game screen at run time.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.UpdateChat;

class UpdateChatForwardTask implements Runnable {

	UpdateChatForwardTask(UpdateChatHandler jmh, UpdateChat jMessage) {
		outer = jmh;
		message = jMessage;
	}

	@Override
	public void run() {
		if (outer.client.gameScreen != null) {
			outer.client.gameScreen.onUpdateChat(message);
		}
	}

	final UpdateChatHandler outer;
	final UpdateChat message;

}
