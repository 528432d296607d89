/*
 * Answers the switch-kingdom confirmation. On yes it sends the switch with the message's kingdom
 * and inviter ids and dismisses the invite; it closes the dialog on either answer.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.game.economy.KingdomPackets;

class KingdomSwitchCallback implements ConfirmCallback {
    final InfoPopupWidget owner;
    final ConfirmDialog dialog;

    KingdomSwitchCallback(InfoPopupWidget owner, ConfirmDialog confirmdialog) {
        this.owner = owner;
        dialog = confirmdialog;
    }
    
    @Override
    public void onChoice(boolean result) {
        if (result) {
            KingdomPackets.sendKingdomSwitchOn(owner.message.kingdomId.longValue(), owner.message.inviterId.longValue());
            owner.dismiss(false);
        }
        dialog.close();
    }
}
