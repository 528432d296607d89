/*
 * Routes an action picked in the kingdom info popup to the matching social call or screen, then
 * hides the popup. The popup is hidden for every action, including ones that fall to the default
 * branch. The first id goes to the social calls and the second only to KingdomViewScreen; the
 * battle record argument is not read.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.SocialActions;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.ui.popup.UserAction;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;

class WarSummaryActionListener
implements UserActionCallback {
    final WarSummaryScreen screen;

    WarSummaryActionListener(WarSummaryScreen warSummaryScreen) {
        this.screen = warSummaryScreen;
    }

    @Override
    public void onAction(UserAction userAction, long l, long l2, BattleRecord battleRecord) {
        switch (userAction) {
            case VISIT: {
                SocialActions.enterKingdom(l);
                break;
            }
            case INVITE_TO_KINGDOM: {
                SocialActions.inviteMember(l);
                break;
            }
            case VIEW_KINGDOM: {
                this.screen.game.pushScreen(new KingdomViewScreen(this.screen.game, l2), true);
                break;
            }
            case BLOCK: {
                SocialActions.banMember(l);
                break;
            }
            case UNBLOCK: {
                SocialActions.unbanMember(l);
                break;
            }
            case KICK_FROM_KINGDOM: {
                // Kick is the one social call that also receives the screen's skin, which it needs
                // alongside the id.
                SocialActions.confirmKick(this.screen.skin, l);
                break;
            }
            default: {
                break;
            }
        }
        this.screen.kingdomPopup.setVisible(false);
    }
}
