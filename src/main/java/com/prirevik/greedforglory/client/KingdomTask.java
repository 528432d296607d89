/*
 * Applies a kingdom change to the player's city and shows a join or leave popup by comparing the
 * new kingdom id with the one held before the update.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.UserKingdomUpdateMessage;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

class KingdomTask implements Runnable {
    final KingdomListener listener;
    final UserKingdomUpdateMessage info;

    KingdomTask(KingdomListener kingdomListener, UserKingdomUpdateMessage userKingdomUpdateMessage) {
        this.listener = kingdomListener;
        this.info = userKingdomUpdateMessage;
    }

    @Override
    public void run() {
        // Read before dispatchKingdomUpdate runs, so the comparisons and the leave message use the
        // kingdom from before this update. cityState must already be set.
        String oldName = this.listener.game.cityState.getDescription();
        long oldId = this.listener.game.cityState.getKingdom();
        CityBuilder.dispatchKingdomUpdate(this.listener.game, this.info, true);
        if (this.listener.game.gameScreen != null) {
            this.listener.game.gameScreen.onKingdomChanged(oldId);
        }
        // No popup appears for the first update received, while kingdomUpdate is still null. After
        // that, an old id of 12 and a new id of 0 show the leave notice with the old name.
        if (this.listener.game.kingdomUpdate != null) {
            if (this.info.kingdomId.longValue() > 0) {
                if (oldId != this.info.kingdomId.longValue()) {
                    ErrorPopup.show(Localization.formatString("JOIN_KINGDOM_NOTIF", new Object[]{this.info.kingdomName}), false);
                    this.listener.game.guildSnapshot.kingdomChanged = true;
                }
            } else if (oldId > 0) {
                ErrorPopup.show(Localization.formatString("LEAVE_KINGDOM_NOTIF", new Object[]{oldName}), false);
            }
        }
        this.listener.game.kingdomUpdate = this.info;
    }
}
