/*
 * Button listener for the invite screen. On each change it asks the game to sync the social
 * friends list, then shows a toast with the localized CLIPBOARD_COPY text.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.dc.support.Localization;

class CopyCodeListener extends ChangeListener {
	final InviteFriendsScreen screen;
	
	CopyCodeListener(InviteFriendsScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		screen.game.syncSocialFriendsList();
		screen.game.showToast(Localization.getGenericString("CLIPBOARD_COPY"));
	}
}
