/*
 * Appends one friend list message to the client's pendingCallbacks list; FriendListMessageHandler
 * posts this task so the list is changed on the render thread.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.FriendListMessage;

class FriendListAddTask implements Runnable {

	FriendListAddTask(FriendListMessageHandler kmh, FriendListMessage flMessage) {
		outer = kmh;
		message = flMessage;
	}

	@Override
	public void run() {
		outer.client.pendingCallbacks.add(message);
	}

	final FriendListMessageHandler outer;
	final FriendListMessage message;

}
