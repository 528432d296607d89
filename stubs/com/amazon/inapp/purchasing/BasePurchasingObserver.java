// Stand-in for the Amazon in-app purchasing SDK's observer base (the SDK is not served): the
// callbacks do nothing unless overridden.
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver {
    public BasePurchasingObserver(Context context) {
    }

    public void onItemDataResponse(ItemDataResponse response) {
    }

    public void onPurchaseResponse(PurchaseResponse response) {
    }
}
