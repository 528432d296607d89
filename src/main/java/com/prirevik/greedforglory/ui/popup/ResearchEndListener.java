/*
 * Keeps the research window in step with the message bus: a paired action message for the research
 * end time redraws the window and returns it to the card list.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.game.entity.ResearchTimerKey;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.PairedActionMessage;

class ResearchEndListener implements MessageListener<PairedActionMessage> {

		final ResearchTrapWindow window;
	
		ResearchEndListener(ResearchTrapWindow window) {
			this.window = window;
	}
	
		@Override
		public void handle(PairedActionMessage message) {
			// Other timer keys are ignored.
			if (message.getTimerKey() == ResearchTimerKey.RESEARCH_END_TIME) {
				window.refresh();
				window.hideUpgradePanel();
		}
	}
}
