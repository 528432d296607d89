/*
 * Friends-list scroll pane that hides the shared user popup whenever a vertical scroll actually
 * moves. The popup is not inside the scrolled table, so it would not follow the rows.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

class FriendsScrollPane extends ScrollPane {
	
	final FacebookFriendsScreen screen;
	
	FriendsScrollPane(FacebookFriendsScreen screen, Actor actor) {
		super(actor);
		this.screen = screen;
	}

	@Override
	protected void scrollY(float pixelsY) {
		super.scrollY(pixelsY);
		
		// A zero scroll leaves the popup as it is.
		if (pixelsY != 0f) {
			screen.popup.setVisible(false);
		}
	}

}
