/*
 * Refreshes the gameplay screen's builder count when a TargetPair carries the TIMER_TOTAL_TIME
 * key, but only while isClosing returns true. Every other key is ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TargetPair;

class TimerEventListener implements MessageListener<TargetPair> {
	
	final GameplayScreen target;
	
	TimerEventListener(GameplayScreen screen) {		
		target = screen;
	}

	@Override
	public void handle(TargetPair holder) {
		if (!target.isClosing()) {
			return;
		}
		
		switch(holder.getSecond()) {
		
		case TIMER_TOTAL_TIME:
			target.updateBuilderCount();
			break;
			
		default:
			break;
			
		} // End switch timer type
	}

}
