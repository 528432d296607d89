/*
 * Passes a forum-button press to the session reporter's forum opener, reaching the game through
 * the options window this listener was built with.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ForumListener extends ChangeListener {
	final OptionsWindow window;

	ForumListener(OptionsWindow w) {
		this.window = w;

	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.window.game.getSessionReporter().openForum();
	}
}
