/*
 * Opens the upgrade details for the trap whose card was clicked.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class TrapCardSelectListener extends ChangeListener {
	
	final ResearchTrapWindow window;

	TrapCardSelectListener(ResearchTrapWindow window) {
		this.window = window;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The listener's actor sits inside the card, so its parent is the TrapTrainSlot; the cast
		// fails if the listener is attached anywhere else.
		TrapTrainSlot trapSlot = (TrapTrainSlot)event.getListenerActor().getParent();
		window.showTrapUpgrade(trapSlot.getTrapType());
	}
}
