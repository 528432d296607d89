/*
 * Handles the answer to a shield confirmation. A yes buys the shield for the city and refreshes
 * the screen's shield options, and the dialog closes either way. Unlike a bundle purchase, it
 * stays on the build screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.dc.game.economy.ShieldShop;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

class ShieldPurchaseCallback implements ConfirmCallback {
    final ShieldPurchasePrompt outer;
    final ActionType shieldType;
    final ConfirmDialog popup;

    ShieldPurchaseCallback(ShieldPurchasePrompt outer, ActionType shieldType, ConfirmDialog popup) {
        this.outer = outer;
        this.shieldType = shieldType;
        this.popup = popup;
    }

    @Override
    public void onChoice(boolean willPurchase) {
        if (willPurchase) {
            ShieldShop.purchaseShield(shieldType, outer.screen.game.getCityState());
            // The refresh runs after the purchase so the options reflect the newly bought shield.
            outer.screen.refreshShieldOptions();
        }
        popup.close();
    }
}
