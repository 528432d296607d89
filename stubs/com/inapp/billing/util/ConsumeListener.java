// Stand-in for the in-app billing helper library's consume callback (the library is not served).
package com.inapp.billing.util;

public interface ConsumeListener {
    void onConsumeFinished(BillingResult result, String sku);
}
