/*
 * Routes a choice made in the member popup to the matching SocialActions call, using the chosen
 * member's user id, and then hides the popup on the screen it was built with. Kicking goes through
 * a confirmation that needs the screen's skin; invite, block, unblock and visit act directly.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.dc.game.economy.SocialActions;
import com.prirevik.greedforglory.ui.popup.UserAction;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;

class KingdomActionListener implements UserActionCallback {

    final KingdomViewScreen kingdomScreen;

    KingdomActionListener(KingdomViewScreen kingdomScreen) {
        this.kingdomScreen = kingdomScreen;
    }

    @Override
    public void onAction(UserAction action, long userId, long auxInfo, BattleRecord battle) {
        switch (action) {
            case KICK_FROM_KINGDOM:
                SocialActions.confirmKick(kingdomScreen.skin, userId);
                break;
            case INVITE_TO_KINGDOM:
                SocialActions.inviteMember(userId);
                break;
            case BLOCK:
                SocialActions.banMember(userId);
                break;
            case UNBLOCK:
                SocialActions.unbanMember(userId);
                break;
            case VISIT:
                SocialActions.enterKingdom(userId);
                break;
            // Any other action does nothing here, but still falls through to hiding the popup.
            default:
                break;
        }

        kingdomScreen.playerPopup.setVisible(false);
    }
}
