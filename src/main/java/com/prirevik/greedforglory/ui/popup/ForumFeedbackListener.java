/*
 * Passes a feedback-button press from the options window to the game's session reporter, reaching
 * the game through the window's package-visible field.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ForumFeedbackListener extends ChangeListener {
	final OptionsWindow window;

	ForumFeedbackListener(OptionsWindow w) {
		this.window = w;

	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.window.game.getSessionReporter().openFeedback();
	}
}
