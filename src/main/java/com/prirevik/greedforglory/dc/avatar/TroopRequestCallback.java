/*
 * Callback for the troop request popup's confirm and cancel choices.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.KingdomMoves;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.TroopRequestPopup;

/**
 * Sends the typed troop request to the kingdom and closes the popup.
 */
class TroopRequestCallback implements ConfirmCallback {
    final TroopRequestPopup popup;

    TroopRequestCallback(TroopRequestPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            // The popup's text is read when the choice is made and passed on as it is.
            KingdomMoves.sendKingdomNotice(popup.getInputText());
        }
        // The popup closes on both choices; a cancel sends nothing.
        popup.close();
    }
}
