package com.prirevik.greedforglory.client;

import com.inapp.billing.util.BillingResult;
import com.inapp.billing.util.OwnedItemsListener;
import com.inapp.billing.util.Purchase;

import java.util.List;

class OwnedItemsHandler implements OwnedItemsListener {
    final GoogleStore store;

    OwnedItemsHandler(GoogleStore store2) {
        this.store = store2;
    }

    @Override
    public void onOwnedItemsLoaded(BillingResult result, List<Purchase> purchases) {
        if (result.isSuccess()) {
            // Consuming waits until the server has answered for every purchase sent here. The
            // purchase id is the one stored when the last purchase flow started.
            this.store.expectedCount = purchases.size();
            this.store.lastPurchaseId = this.store.activity.getSharedPreferences("cbPrefs", 0).getString("lastPurchaseID", "");
            for (Purchase purchase : purchases) {
                this.store.ownedSkus.add(purchase.getSku());
                PurchaseFinishedHandler.sendVerification(this.store, purchase);
            }
        }
    }
}
