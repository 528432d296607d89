/*
 * Handles the answer from the shield-warning dialog. On confirm it zeroes the player's shield end
 * time if one is set and starts the attack on the chosen row. On either answer it closes the
 * dialog.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.PlayerWarRow;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

class ShieldConfirmListener
implements ConfirmCallback {
    final ConfirmDialog popup;
    final PlayerWarRow kingdomInfo;
    final WarAttackClickListener attackListener;

    ShieldConfirmListener(WarAttackClickListener warAttackClickListener, PlayerWarRow playerWarRow, ConfirmDialog confirmDialog) {
        this.attackListener = warAttackClickListener;
        this.kingdomInfo = playerWarRow;
        this.popup = confirmDialog;
    }

    @Override
    public void onChoice(boolean bl) {
        if (bl) {
            // Zero is the no-shield value: render treats any end time at or before now as no
            // shield, and WarAttackClickListener only asks when the end time is above zero.
            if (this.attackListener.screen.game.getCityState().getShieldEndTime() != 0L) {
                this.attackListener.screen.game.getCityState().setShieldEndTime(0L);
            }
            this.attackListener.screen.startAttack(this.kingdomInfo);
        }
        this.popup.close();
    }
}
