package com.prirevik.greedforglory.client;

import android.util.Log;

import com.inapp.billing.util.BillingResult;
import com.inapp.billing.util.Purchase;
import com.inapp.billing.util.PurchaseListener;
import com.prirevik.greedforglory.battlelog.IAPVerificationRequest;

class PurchaseFinishedHandler implements PurchaseListener {
    final GoogleStore store;

    PurchaseFinishedHandler(GoogleStore store2) {
        this.store = store2;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // A declined or cancelled purchase, or an unknown product, ends here: nothing is sent and
        // nothing is pending.
        if (!result.isSuccess()) {
            Log.w(GoogleStore.LOGGER, "Purchase not made: " + result);
            return;
        }
        // The product stays pending until the server has verified it and it is consumed.
        this.store.ownedSkus.add(purchase.getSku());
        sendVerification(this.store, purchase);
    }

    /**
     * The diamonds are granted by the server once it has verified the purchase, not here.
     */
    static void sendVerification(GoogleStore store, Purchase purchase) {
        IAPVerificationRequest request = new IAPVerificationRequest();
        request.sku = purchase.getSku();
        request.purchaseToken = purchase.getPurchaseToken();
        request.packageName = store.activity.getPackageName();
        request.payload = store.payload;
        request.purchaseId = store.lastPurchaseId;
        store.serverClient.send(request);
    }
}
