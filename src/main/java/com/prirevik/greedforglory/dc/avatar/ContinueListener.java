/*
 * Pushes the connect screen when the game has no session reporter or the reporter says it is not
 * logged in, and the friends screen otherwise. The null check comes first, so isLoggedIn is never
 * called on null.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ContinueListener extends ChangeListener {
	final GameplayScreen screen;

	ContinueListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		if (this.screen.game.getSessionReporter() == null || !this.screen.game.getSessionReporter().isLoggedIn()) {
			this.screen.game.pushScreen(new FacebookConnectScreen(this.screen.game), true);
		} else {
			this.screen.game.pushScreen(new FacebookFriendsScreen(this.screen.game), true);
		}
	}

}
