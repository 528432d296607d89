/*
 * Plays the troop-complete sound when a research timer message reports that the screen's world has
 * a research end time of zero. Messages are ignored if they name another world or arrive while
 * isClosing returns false. Other timer keys do nothing.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.PairedActionMessage;

class ResearchEndListener implements MessageListener<PairedActionMessage> {
	
	final GameplayScreen target;
	
	ResearchEndListener(GameplayScreen screen) {
		target = screen;
	}

	@Override
	public void handle(PairedActionMessage holder) {
		// Both conditions must pass: the message's world must be the very same object as the
		// screen's, and isClosing must return true.
		if (target.world != holder.getWorld() || !target.isClosing()) {
			return;
		}
		
		switch(holder.getTimerKey()) {
		
		case RESEARCH_END_TIME:
			if (target.world.getResearchEndTime() == 0) {
				if (target.audioSettings.isSoundEnabled()) {
					target.audioSettings.playSound("sound/Troop_Complete.ogg", 0.5F);
				}
			}
			break;
			
		default:
			break;
		
		}
	}

}
