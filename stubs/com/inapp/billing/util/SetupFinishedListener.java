// Stand-in for the in-app billing helper library's setup callback (the library is not served).
package com.inapp.billing.util;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
