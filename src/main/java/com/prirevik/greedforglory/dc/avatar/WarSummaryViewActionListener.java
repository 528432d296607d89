/*
 * Carries out the action the player picks in the war summary's info popup. Most actions are passed
 * to SocialActions with the ownerId. Viewing a kingdom instead opens a KingdomViewScreen for the
 * targetId. The popup is closed afterwards.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.SocialActions;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.ui.popup.UserAction;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;

class WarSummaryViewActionListener implements UserActionCallback {
    final WarSummaryView screen;

    WarSummaryViewActionListener(WarSummaryView warSummaryView) {
        this.screen = warSummaryView;
    }

    @Override
    public void onAction(UserAction action, long ownerId, long targetId, BattleRecord attack) {
        switch (action) {
            // VISIT, INVITE_TO_KINGDOM, BLOCK, UNBLOCK and KICK_FROM_KINGDOM all act on ownerId.
            // An action with no case here does nothing except close the popup.
            case VISIT:
                SocialActions.enterKingdom(ownerId);
                break;
            case INVITE_TO_KINGDOM:
                SocialActions.inviteMember(ownerId);
                break;
            case VIEW_KINGDOM:
                // Only this case uses targetId.
                this.screen.game.pushScreen(new KingdomViewScreen(this.screen.game, targetId), true);
                break;
            case BLOCK:
                SocialActions.banMember(ownerId);
                break;
            case UNBLOCK:
                SocialActions.unbanMember(ownerId);
                break;
            case KICK_FROM_KINGDOM:
                // The kick goes through a confirmation that uses the screen's skin.
                SocialActions.confirmKick(this.screen.skin, ownerId);
                break;
        }
        // Runs after every case, and for unmatched actions too, so the popup is always closed once
        // an action is chosen.
        this.screen.warInfoPopup.setVisible(false);
    }
}
