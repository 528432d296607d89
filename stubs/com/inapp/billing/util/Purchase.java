// Stand-in for the in-app billing helper library's record of a purchase (the library is not
// served): the product and the token the store issued for it.
package com.inapp.billing.util;

public class Purchase {
    private final String sku;
    private final String purchaseToken;

    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return this.sku;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }
}
