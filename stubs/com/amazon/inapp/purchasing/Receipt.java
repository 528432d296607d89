// Stand-in for the Amazon in-app purchasing SDK's purchase receipt (the SDK is not served).
package com.amazon.inapp.purchasing;

public class Receipt {
    private final String sku;
    private final String purchaseToken;

    public Receipt(String sku, String purchaseToken) {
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
