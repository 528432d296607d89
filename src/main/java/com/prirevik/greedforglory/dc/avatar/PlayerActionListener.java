/*
 * Carries out the action chosen in the top-players popup for the given user, mostly through
 * SocialActions, and then hides the popup.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.SocialActions;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.ui.popup.UserAction;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;

class PlayerActionListener
implements UserActionCallback {
    final TopPlayersScreen screen;

    PlayerActionListener(TopPlayersScreen topPlayersScreen) {
        this.screen = topPlayersScreen;
    }

    @Override
    public void onAction(UserAction userAction, long userId, long kingdomId, BattleRecord battleRecord) {
        // Any action not matched below does nothing except close the popup after the switch.
        switch (userAction) {
            case VISIT: {
                SocialActions.enterKingdom(userId);
                break;
            }
            case INVITE_TO_KINGDOM: {
                SocialActions.inviteMember(userId);
                break;
            }
            case BLOCK: {
                SocialActions.banMember(userId);
                break;
            }
            case UNBLOCK: {
                SocialActions.unbanMember(userId);
                break;
            }
            case KICK_FROM_KINGDOM: {
                // Kicking is the only social action that also takes the screen's skin.
                SocialActions.confirmKick(this.screen.skin, userId);
                break;
            }
            case VIEW_KINGDOM: {
                // Opens the kingdom view for kingdomId with its second tab chosen and this screen
                // passed along.
                this.screen.game.pushScreen(new KingdomViewScreen(this.screen.game, kingdomId).selectSecondTab(this.screen), true);
            }
        }
        // Runs after every case, so the popup is hidden once an action has been dispatched.
        this.screen.playerPopup.setVisible(false);
    }
}
