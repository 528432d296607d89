/*
 * Starts an in-app purchase when a buy card is tapped. It falls back to the screen's purchase page
 * when there is no billing config, when billing is unavailable, or when purchase returns -3. A
 * result of -2 shows a service error.
 */
package com.prirevik.greedforglory.dc.avatar;

import java.util.Set;

import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.ui.popup.BuyCard;
import com.prirevik.greedforglory.ui.popup.BuyCardCallback;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.dc.support.Localization;

class IapPurchaseHandler implements BuyCardCallback {
    final BuildScreen screen;

    IapPurchaseHandler(BuildScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPurchase(String sku, String itemType, BuyCard card, String price) {
        AppConfig appConfig = screen.game.getAppConfig();
        // Without a config there is nothing to buy through, so the purchase page is the only
        // route.
        if (appConfig == null) {
            screen.openPurchasePage();
            return;
        }
        if (appConfig.isBillingAvailable()) {
            Set<String> productIds = appConfig.getPendingPurchases();
            // A null pending set counts as no pending purchases. A SKU already pending shows an
            // in-progress error instead of being bought twice.
            if (productIds != null && productIds.contains(sku)) {
                ErrorPopup.showPersistent(Localization.getGenericString("IAP_ERROR_PURCHASE_IN_PROGRESS"), false);
                return;
            }
            // Only -2 and -3 get a response here; any other result leaves the screen as it is.
            int result = appConfig.purchase(sku, itemType, price);
            if (result == -2) {
                ErrorPopup.showPersistent(Localization.getGenericString("IAP_ERROR_SERVICE_DOWN"), false);
            } else if (result == -3) {
                screen.openPurchasePage();
            }
        } else {
            screen.openPurchasePage();
        }
    }
}
