/*
 * Listener for the invite screen's text-message button. On each change event it only calls the
 * game's refreshSocialAuth through the screen's game field.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class InviteSmsListener extends ChangeListener {
	final InviteFriendsScreen screen;
	InviteSmsListener(InviteFriendsScreen screen) {
		this.screen = screen;
	}
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		screen.game.refreshSocialAuth();
	}
}
