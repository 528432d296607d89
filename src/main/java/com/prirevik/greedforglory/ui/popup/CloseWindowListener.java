/*
 * Returns the research window from the upgrade details to its card list whenever the back button
 * this listener is attached to fires a change event.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class CloseWindowListener extends ChangeListener {

	final ResearchTrapWindow window;

	CloseWindowListener(ResearchTrapWindow window) {
		this.window = window;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		window.hideUpgradePanel();
	}
}
