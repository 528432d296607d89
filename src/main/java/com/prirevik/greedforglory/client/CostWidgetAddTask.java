/*
 * Appends one cost widget message to the client's pendingCallbacks list; CostWidgetHandler posts
 * it so it runs on the render thread.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.CostWidget;

class CostWidgetAddTask implements Runnable {

	CostWidgetAddTask(CostWidgetHandler imh, CostWidget iMessage) {
		outer = imh;
		message = iMessage;
	}

	@Override
	public void run() {
		outer.client.pendingCallbacks.add(message);
	}

	final CostWidgetHandler outer;
	final CostWidget message;

}
