/*
 * Takes the Facebook friend ids returned by the session reporter and sends them to the server in a
 * ListFacebookFriends command. The same list object is assigned, with no copy or filtering.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.FacebookFriendsCallback;
import com.prirevik.greedforglory.battlelog.ListFacebookFriends;

import java.util.List;

class FriendsLoadCallback implements FacebookFriendsCallback {

	final FacebookFriendsScreen screen;
	
	FriendsLoadCallback(FacebookFriendsScreen screen) {
		this.screen = screen;					
	}

	@Override
	public void onFriendsLoaded(List<String> friendsList) {
		ListFacebookFriends cmd = new ListFacebookFriends();
		cmd.friendIds = friendsList;
		
		screen.game.getConnection().send(cmd);
	}

}
