/*
 * On the render thread, passes a chat removal to the game screen's onRemoveChat; with no game
 * screen at run time the removal is dropped.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.RemoveChat;

class RemoveChatForwardTask implements Runnable {

	RemoveChatForwardTask(RemoveChatHandler gmh, RemoveChat gMessage) {
		outer = gmh;
		message = gMessage;
	}

	@Override
	public void run() {
		if (outer.client.gameScreen != null) {
			outer.client.gameScreen.onRemoveChat(message);
		}
	}

	final RemoveChatHandler outer;
	final RemoveChat message;

}
