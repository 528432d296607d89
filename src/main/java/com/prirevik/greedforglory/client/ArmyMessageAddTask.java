/*
 * Appends one army message to the client's pendingCallbacks list; ArmyMessageHandler posts this
 * task so it runs on the render thread.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ArmyMessage;

class ArmyMessageAddTask implements Runnable {

	ArmyMessageAddTask(ArmyMessageHandler amh, ArmyMessage aMessage) {
		outer = amh;
		message = aMessage;
	}

	@Override
	public void run() {
		outer.client.pendingCallbacks.add(message);
	}

	final ArmyMessageHandler outer;
	final ArmyMessage message;

}
