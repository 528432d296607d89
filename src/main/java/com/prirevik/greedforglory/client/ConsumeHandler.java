package com.prirevik.greedforglory.client;

import com.inapp.billing.util.BillingResult;
import com.inapp.billing.util.ConsumeListener;

class ConsumeHandler implements ConsumeListener {
    final GoogleStore store;

    ConsumeHandler(GoogleStore store2) {
        this.store = store2;
    }

    @Override
    public void onConsumeFinished(BillingResult result, String sku) {
        // A product that failed to be consumed stays pending, so it is not bought again.
        if (result.isSuccess()) {
            this.store.ownedSkus.remove(sku);
        }
    }
}
