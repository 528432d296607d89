package com.prirevik.greedforglory.client;

import com.inapp.billing.util.BillingResult;
import com.inapp.billing.util.InventoryListener;
import com.inapp.billing.util.ProductInfo;

import java.util.List;

class InventoryHandler implements InventoryListener {
    final GoogleStore store;

    InventoryHandler(GoogleStore store2) {
        this.store = store2;
    }

    @Override
    public void onInventoryLoaded(BillingResult result, List<ProductInfo> products) {
        // On failure the built-in prices stay in use.
        if (result.isSuccess()) {
            this.store.inventory = products;
            // Purchases still owned from an earlier run are looked up to be verified again.
            this.store.billing.queryOwnedItems(this.store.ownedItemsListener);
        }
    }
}
