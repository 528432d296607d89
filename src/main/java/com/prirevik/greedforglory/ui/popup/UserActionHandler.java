/*
 * Turns a picked action into a game call: VISIT and VIEW_KINGDOM close the chat panel before
 * entering the player's kingdom or pushing a kingdom view, while invite, block, unblock and kick
 * go to SocialActions with the target id and leave the panel open.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.dc.avatar.KingdomViewScreen;
import com.prirevik.greedforglory.dc.game.economy.SocialActions;

/**
 * Runs the action picked on the chat's user info tooltip; the tooltip is hidden after every
 * action.
 */
class UserActionHandler implements UserActionCallback {
    final ChatPanel panel;

    UserActionHandler(ChatPanel panel) {
        this.panel = panel;
    }

    /**
     * The third argument is the kingdom id that UserInfoPanel.report passes; VIEW_KINGDOM uses it,
     * and it is 0 when the panel was shown for an inbox notice or a battle.
     */
    @Override
    public void onAction(UserAction action, long targetId, long kingdomId, BattleRecord replay) {
        switch (action) {
            case VISIT:
                panel.closePanel(true);
                SocialActions.enterKingdom(targetId);
                break;
            case INVITE_TO_KINGDOM:
                SocialActions.inviteMember(targetId);
                break;
            case VIEW_KINGDOM:
                panel.closePanel(true);
                panel.game.pushScreen(new KingdomViewScreen(panel.game, kingdomId), true);
                break;
            case BLOCK:
                SocialActions.banMember(targetId);
                break;
            case UNBLOCK:
                SocialActions.unbanMember(targetId);
                break;
            case KICK_FROM_KINGDOM:
                SocialActions.confirmKick(panel.skin, targetId);
                break;
            default:
                break;
        }
        panel.hideTooltip();
    }
}
