// Stand-in for the in-app billing helper library's purchase flow callback (the library is not served).
package com.inapp.billing.util;

public interface PurchaseListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
