package com.prirevik.greedforglory.client;

import android.content.Context;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;

/**
* The AmazonPurchaseObserver receives billing callbacks from the Amazon SDK and
* forwards them to the billing service.
*/
public class AmazonPurchaseObserver extends BasePurchasingObserver {

    /**
     * Only item data and purchase responses are forwarded to s, which is never null-checked; other
     * callbacks keep the base observer's behaviour.
     */
    public AmazonPurchaseObserver(Context context, AmazonBillingService s) {
        super(context);
        listener = s;
    }

    @Override
    public void onItemDataResponse(ItemDataResponse response) {
        listener.onItemDataResponse(response);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        listener.onPurchaseResponse(response);
    }

    private AmazonBillingService listener;

}
