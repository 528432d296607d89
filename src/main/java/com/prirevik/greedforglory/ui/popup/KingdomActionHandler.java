/*
 * Carries out the action picked in a battle log window's user menu. The actions are social calls
 * (visit, invite, block, unblock, kick), opening a kingdom view screen, or a replay share dialog.
 * It works through the window's game, skin and panels, and hides the window's user info panel
 * after each call.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.avatar.KingdomViewScreen;
import com.prirevik.greedforglory.dc.avatar.ReplayScreen;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.dc.game.economy.RefillTimer;
import com.prirevik.greedforglory.dc.game.economy.SocialActions;

class KingdomActionHandler implements UserActionCallback {
    final BattleLogWindow panel;
    final FallbackSkin skin;
    
    KingdomActionHandler(BattleLogWindow panel, FallbackSkin skin) {
        this.panel = panel;
        this.skin = skin;
    }
    
    @Override
    public void onAction(UserAction action, long targetId, long logId, BattleRecord replay) {
        // A null action throws NullPointerException here, since switching on an enum dereferences
        // it.
        switch (action) {
            case VISIT:
                SocialActions.enterKingdom(targetId);
                // Only a visit closes the battle log window.
                panel.dismiss();
                break;
            case INVITE_TO_KINGDOM:
                SocialActions.inviteMember(targetId);
                break;
            case VIEW_KINGDOM:
                // The view is keyed by logId rather than targetId, and the cast requires the
                // current screen to be a BaseScreen.
                panel.game.pushScreen(new KingdomViewScreen(panel.game, logId).hidePopup((BaseScreen)panel.game.getScreen()), true);
                break;
            case BLOCK:
                SocialActions.banMember(targetId);
                break;
            case UNBLOCK:
                SocialActions.unbanMember(targetId);
                break;
            case KICK_FROM_KINGDOM:
                SocialActions.confirmKick(skin, targetId);
                break;
            case SHARE_REPLAY:
                // When the refill timer is ready, the share dialog opens and is kept in
                // activePopup; otherwise a wait dialog is shown and not stored. replay and its
                // battleId and victory must be non-null, since they are dereferenced and unboxed.
                if (RefillTimer.isReady(panel.game.getCityState())) {
                    panel.activePopup = ReplayScreen.createShareDialog(panel.game, panel.skin, replay.replayKey, replay.opponentName, replay.battleId.longValue(), replay.victory.booleanValue());
                } else {
                    ReplayScreen.createShareWaitDialog(panel.game, panel.skin);
                }
                break;
        }
        // Also runs for actions not matched above.
        panel.userInfoPanel.setVisible(false);
    }
};
