/*
 * Receives Facebook user details from the session reporter, copies all ten values into a
 * FacebookUserInfo message and sends it over the game connection. It then clears pending rewards
 * and pushes the FacebookFriendsScreen. The game is reached through the FacebookConnectListener
 * that created this callback and that listener's screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.FacebookUserCallback;
import com.prirevik.greedforglory.battlelog.FacebookUserInfo;

class FacebookConnectCallback implements FacebookUserCallback {
	
	final FacebookConnectListener listener;
	
	FacebookConnectCallback(FacebookConnectListener list) {
		listener = list;
	}

	@Override
	public void onUserInfo(String userID, String userName, int userLevel, String imgURL, String email, String friendList, String msg, String userClan, int role, int numClan) {
		
		FacebookUserInfo info = new FacebookUserInfo();
		info.userID = userID;
		info.userName = userName;
		info.userLevel = userLevel;
		info.imgURL = imgURL;
		info.email = email;
		info.friendList = friendList;
		info.msg = msg;
		info.userClan = userClan;
		info.role = role;
		info.numClan = numClan;
		
		// The info is sent before the friends screen is built; that screen's constructor may start
		// its own friend fetch.
		listener.screen.game.getConnection().send(info);
		
		listener.screen.game.clearPendingRewards();
		listener.screen.game.pushScreen(new FacebookFriendsScreen(listener.screen.game), true);
    }

}
