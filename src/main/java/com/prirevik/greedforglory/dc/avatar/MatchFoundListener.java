/*
 * Handles the player picking a match on the crossroads screen. If more than
 * CrossroadsScreen.ONE_MINUTE has passed since the screen's lastShownTime, it only shows a
 * persistent timeout error. Otherwise it starts the attack: it plays the attack sound and music,
 * swaps the screen's root table for its loading table and sends a StartAttack request. A
 * ReplayResultListener is attached to that request for the BuildingUpdateHandlerMessage reply. It
 * then sets the screen's direction2 from the chosen corner. It reads and empties the static
 * CrossroadsScreen.recentIds list, which it shares with the screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.MatchSummary;
import com.prirevik.greedforglory.battlelog.StartAttack;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.CrossroadsPosition;
import com.prirevik.greedforglory.ui.popup.CrossroadsSelectListener;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

class MatchFoundListener implements CrossroadsSelectListener {
    /**
     * The screen whose timing, audio, tables, game and direction2 this listener reads and changes.
     */
    final CrossroadsScreen screen;

    MatchFoundListener(CrossroadsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSelect(MatchSummary selected, CrossroadsPosition position) {
        // The match offer expires once the current time passes lastShownTime + ONE_MINUTE; nothing
        // is sent after that.
        if (System.currentTimeMillis() > this.screen.lastShownTime + CrossroadsScreen.ONE_MINUTE) {
            ErrorPopup.showPersistent(Localization.getGenericString("MATCH_TIMEOUT"), false);
        } else {
            this.screen.audioSettings.playSound("sound/OffToAttack.ogg");
            this.screen.audioSettings.playBattleMusic("sound/BattleMusic.ogg", 1);
            this.screen.rootTable.setVisible(false);
            this.screen.loadingTable.setVisible(true);
            StartAttack message = new StartAttack();
            message.targetKingdom = selected.kingdomId;
            // The request identifies the match by the opponent's userId and carries their
            // availableGlory as targetLevel.
            message.matchId = selected.userId;
            message.targetLevel = selected.availableGlory;
            // Every recently shown id except the chosen opponent goes into excludedIds; the ids
            // are compared as long values rather than as boxed Long references.
            for (Long id : CrossroadsScreen.recentIds) {
                if (id.longValue() != selected.userId.longValue()) {
                    message.excludedIds.add(id);
                }
            }
            
            // Emptied once copied, so ids from this search are not carried into the next request.
            CrossroadsScreen.recentIds.clear();
            
            // The handler is attached before the send, so the BuildingUpdateHandlerMessage reply
            // is routed to a ReplayResultListener built with true.
            message.addHandler(BuildingUpdateHandlerMessage.class,
                    new ReplayResultListener(this.screen.game, true));
            
            this.screen.game.getConnection().send(message);
            // map the chosen corner to the top-down view direction
            switch(position) {
            case BOTTOM_LEFT:
                this.screen.direction2 = Direction.DOWN;
                break;
            case BOTTOM_RIGHT:
                this.screen.direction2 = Direction.RIGHT;
                break;
            case TOP_LEFT:
                this.screen.direction2 = Direction.LEFT;
                break;
            case TOP_RIGHT:
                this.screen.direction2 = Direction.UP;
                break;
            default:
                break;
            }
        }
    }
}
