/*
 * Finishes GoogleStore's billing setup: on success it asks the helper for inventory details of all
 * consumable SKUs followed by all subscription SKUs, and the results go to the store's inventory
 * listener.
 */
package com.prirevik.greedforglory.client;

import com.inapp.billing.util.BillingResult;
import com.inapp.billing.util.SetupFinishedListener;

import java.util.ArrayList;
import java.util.Collections;

import org.acra.ACRA;

class SetupListener implements SetupFinishedListener {
    final GoogleStore store;

    SetupListener(GoogleStore store2) {
        this.store = store2;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            try {
                ArrayList<String> skus = new ArrayList<>();
                Collections.addAll(skus, this.store.consumableSkus);
                Collections.addAll(skus, this.store.subscriptionSkus);
                this.store.billing.queryInventory(true, skus, this.store.inventoryListener);
            } catch (NullPointerException e) {
                // A NullPointerException from the query is reported silently and not rethrown.
                ACRA.getErrorReporter().handleSilentException(e);
            }
            // Billing is marked available after any successful setup, even if the query threw; a
            // failed setup leaves it false.
            this.store.inventoryLoaded = true;
        }
    }
}
