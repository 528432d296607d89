/*
 * Signs the player out through the session reporter, then fades the options window's sign-out
 * button over half a second. The fade only changes alpha, so the button keeps its place in the
 * layout.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class SignOutListener extends ChangeListener {
	final OptionsWindow window;

	SignOutListener(OptionsWindow w) {
		this.window = w;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.window.game.getSessionReporter().signOut();
		this.window.signOutButton.addAction(Actions.fadeOut(0.5f));
	}

}
