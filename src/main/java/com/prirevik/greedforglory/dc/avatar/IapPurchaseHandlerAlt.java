/*
 * Starts an in-app purchase when a duration card is selected. It opens the screen's purchase page
 * when there is no billing config, when billing is unavailable, or when purchase returns -3. A
 * result of -2 shows a service-down error.
 */
package com.prirevik.greedforglory.dc.avatar;

import java.util.Set;

import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.ui.popup.BuyDurationCard;
import com.prirevik.greedforglory.ui.popup.DurationSelectListener;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.dc.support.Localization;

class IapPurchaseHandlerAlt implements DurationSelectListener {
    final BuildScreen screen;

    IapPurchaseHandlerAlt(BuildScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSelect(String sku, String itemType, BuyDurationCard card, String price) {
        AppConfig appConfig = screen.game.getAppConfig();
        // A missing config skips billing entirely and goes to the purchase page.
        if (appConfig == null) {
            screen.openPurchasePage();
            return;
        }
        if (appConfig.isBillingAvailable()) {
            Set<String> productIds = appConfig.getPendingPurchases();
            // A null pending set is treated as empty. A SKU already pending blocks a second
            // purchase and shows an in-progress error.
            if (productIds != null && productIds.contains(sku)) {
                ErrorPopup.showPersistent(Localization.getGenericString("IAP_ERROR_PURCHASE_IN_PROGRESS"), false);
                return;
            }
            // Only -2 and -3 are handled; any other value needs no further action here.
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
