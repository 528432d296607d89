package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FriendsInviteListener extends ChangeListener {

	final FacebookFriendsScreen screen;
	
	FriendsInviteListener(FacebookFriendsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Passes the player's own invite code (account key) from the city state, not the id of any listed
		// friend.
		screen.game.getSessionReporter().inviteFriend(screen.game.getCityState().getMotto());
	}
	
}
