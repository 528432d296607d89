/*
 * Listener for the invite screen's email button. On each change event it only calls the game's
 * syncSocial, reaching the game through the screen's field.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class InviteEmailListener extends ChangeListener {
	final InviteFriendsScreen screen;
	InviteEmailListener(InviteFriendsScreen screen) {
		this.screen = screen;
	}
	@Override
	public void changed(ChangeEvent event, Actor actor) {
	    screen.game.syncSocial();
	}
}
