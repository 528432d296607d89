/*
 * Handles the answer to a treasure bundle confirmation. A yes buys the bundle through
 * TreasureActions against the world and city state, closes the dialog and returns to the game
 * screen. A no only closes the dialog.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.dc.game.economy.TreasureActions;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

class BundlePurchaseCallback implements ConfirmCallback {
    final BundlePurchasePrompt outer;
    final ActionType bundle;
    final ConfirmDialog popup;

    BundlePurchaseCallback(BundlePurchasePrompt outer, ActionType bundle, ConfirmDialog popup) {
        this.outer = outer;
        this.bundle = bundle;
        this.popup = popup;
    }

    @Override
    public void onChoice(boolean willPurchase) {
        if (willPurchase) {
            TreasureActions.buyTreasure(outer.screen.game.getGameScreen().getWorld(), outer.screen.game.getCityState(), bundle);
            popup.close();
            // Only a confirmed purchase leaves the build screen; declining keeps the player on it.
            outer.screen.game.returnToGameScreen();
        } else {
            popup.close();
        }
    }
}
