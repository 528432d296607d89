/*
 * Forwards a TimeMessage to the gameplay screen's chat panel so it removes the messages matching
 * that owner. The whole message object is passed, not an extracted id.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TimeMessage;

class ForwardingEventListener implements MessageListener<TimeMessage> {
	
	final GameplayScreen target;
	
	ForwardingEventListener(GameplayScreen screen) {
		target = screen;
	}

	@Override
	public void handle(TimeMessage holder) {
		target.chatPanel.removeMessagesByOwner(holder);
	}

}
