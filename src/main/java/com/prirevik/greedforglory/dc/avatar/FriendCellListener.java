/*
 * Toggles the friends screen's shared user popup when a friend row is clicked. A click while the
 * popup is open only closes it. Otherwise the popup is filled with this friend's id, kingdom, role
 * and blocked flag and opened beside the row.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.battlelog.EventEntry;
import com.prirevik.greedforglory.ui.popup.FriendRow;

class FriendCellListener extends ChangeListener {
	
	final FacebookFriendsScreen screen;
	final FriendRow cell;
	final EventEntry friend;
	
	FriendCellListener(FacebookFriendsScreen screen, FriendRow cell, EventEntry friend) {
		this.screen = screen;
		this.cell = cell;
		this.friend = friend;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (screen.popup.isVisible()) {
			screen.popup.setVisible(false);
		}
		else {
		
			// The row's info corner is converted to stage coordinates before the popup is filled
			// and sized.
			Vector2 corner = cell.localToStageCoordinates(cell.getInfoCorner());		
			screen.popup.showPlayerNoStats(friend.id, friend.kingdomId, friend.kingdomName, friend.memberRole, friend.blocked);
			screen.popup.setVisible(true);
			// Invalidating before reading preferred sizes makes the new contents count. The popup
			// is then centred vertically on the corner: a 200-tall popup at corner y 500 spans 400
			// to 600.
			screen.popup.invalidate();
			screen.popup.setWidth(screen.popup.getPrefWidth());
			screen.popup.setHeight(screen.popup.getPrefHeight());
			screen.popup.setPosition(corner.x, corner.y - screen.popup.getPrefHeight() / 2);
		}
	}
}
