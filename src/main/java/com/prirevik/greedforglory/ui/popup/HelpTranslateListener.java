/*
 * Passes a help-translate button press to the session reporter, found through the options window's
 * game field; the window is left open.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class HelpTranslateListener extends ChangeListener {
	final OptionsWindow window;

	HelpTranslateListener(OptionsWindow w) {
		this.window = w;

	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.window.game.getSessionReporter().openTranslationHelp();
	}
}
