/*
 * Carries out the action picked in the friends screen's user popup. Player actions go to
 * SocialActions with the player id, and VIEW_KINGDOM pushes a KingdomViewScreen for the kingdom
 * id. After every action, including values that fall to default, the popup is hidden.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.SocialActions;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.ui.popup.UserAction;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;

class FriendActionHandler implements UserActionCallback {
	
	final FacebookFriendsScreen screen;
	
	FriendActionHandler(FacebookFriendsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onAction(UserAction action, long playerID, long kingdomID, BattleRecord info) {
		switch(action) {
		
		case BLOCK:
			SocialActions.banMember(playerID);
			break;
			
		case INVITE_TO_KINGDOM:
			SocialActions.inviteMember(playerID);
			break;
			
		case KICK_FROM_KINGDOM:
			// Kicking goes through a confirmation that needs the screen's skin, unlike the other
			// player actions.
			SocialActions.confirmKick(screen.skin, playerID);
			break;
			
		case UNBLOCK:
			SocialActions.unbanMember(playerID);
			break;
			
		case VIEW_KINGDOM:
			// Only this case uses kingdomID. hidePopup receives the current screen before the
			// kingdom view is pushed.
			KingdomViewScreen viewScreen = new KingdomViewScreen(screen.game, kingdomID).hidePopup(screen);
			screen.game.pushScreen(viewScreen, true);
			break;

		case VISIT:
			SocialActions.enterKingdom(playerID);
			break;
			
		default:
			break;
					
		}
		
		screen.popup.setVisible(false);
	}

}
