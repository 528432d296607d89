package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.economy.KingdomMoves;

/**
 * Donates a troop to the open request: the troop goes to its sender, the row counts it, and a
 * request that is then full closes the popup.
 */
class TroopDonateHandler implements TroopDonateListener {
    final ChatPanel panel;

    TroopDonateHandler(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean tryAddTroop(UnitType unitType) {
        TroopRequestRow row = panel.openRequest;
        if (row == null) {
            return false;
        }
        ChatMessage request = row.getMessage();
        if (!KingdomMoves.trainUnit(request.senderId, unitType, request)) {
            return false;
        }
        if (row.addTroop(unitType)) {
            panel.hidePopup();
        }
        return true;
    }

    @Override
    public void clear() {
        panel.hidePopup();
    }
}
