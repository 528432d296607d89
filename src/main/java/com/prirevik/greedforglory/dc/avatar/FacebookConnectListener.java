/*
 * Button listener on the connect screen. It asks the session reporter to fetch the Facebook user
 * and hands it a FacebookConnectCallback that keeps this listener for later access to the screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FacebookConnectListener extends ChangeListener {

	final FacebookConnectScreen screen;
	
	FacebookConnectListener(FacebookConnectScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Without a session reporter the click does nothing at all.
		if (screen.game.getSessionReporter() == null) {
			return;
		}
		
		screen.game.getSessionReporter().fetchFacebookUser(new FacebookConnectCallback(this));	

	}

}
