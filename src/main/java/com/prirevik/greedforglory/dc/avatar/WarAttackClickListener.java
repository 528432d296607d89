/*
 * Decides what happens when a target row in the war list is picked. A target that is online, or
 * whose war shield ends after the current game time, is refused with a persistent message.
 * Otherwise, if the player's own shield end time is positive, a confirm dialog wired to a
 * ShieldConfirmListener asks first. With no shield, the screen starts the attack at once.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.PlayerWarRow;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.WarTargetRow;

class WarAttackClickListener
implements ResultCallback<WarTargetRow> {
    final WarSummaryScreen screen;

    WarAttackClickListener(WarSummaryScreen warSummaryScreen) {
        this.screen = warSummaryScreen;
    }

    @Override
    public void onResult(WarTargetRow warTargetRow, boolean bl) {
        String message;
        PlayerWarRow playerWarRow = warTargetRow.getKingdom();
        // The target's shield end is compared with the wall clock converted by
        // GameClock.toGameTime, so both use game time. An end time exactly equal to now counts as
        // expired and allows the attack.
        if (!playerWarRow.isOnline.booleanValue() && !(playerWarRow.warShieldEndTime.getTime() > GameClock.toGameTime(System.currentTimeMillis()))) {
            // Attacking drops the player's own shield, so ask first
            if (this.screen.game.getCityState().getShieldEndTime() > 0L) {
                message = Localization.getGenericString("ATTACK_DISABLE_SHIELD_INFO");
                ConfirmDialog confirmDialog = new ConfirmDialog(this.screen.game, Localization.getGenericString("ATTACK_DISABLE_SHIELD_TITLE"), this.screen.skin, "popup_info", message);
                confirmDialog.setListener(new ShieldConfirmListener(this, playerWarRow, confirmDialog));
                confirmDialog.show(this.screen.game.getStage());
            } else {
                this.screen.startAttack(playerWarRow);
            }
        } else {
            // Online takes precedence: a target that is both online and shielded gets the online
            // text, not the shielded one.
            message = playerWarRow.isOnline.booleanValue() ? Localization.getGenericString("WAR_ATTACK_ONLINE") : Localization.getGenericString("WAR_ATTACK_SHIELDED");
            ErrorPopup.showPersistent(message, false);
        }
    }
}
