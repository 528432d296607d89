// Stand-in for the in-app billing helper library's product details (the library is not served).
package com.inapp.billing.util;

public class ProductInfo {
    private final String sku;
    private final String price;

    public ProductInfo(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return this.sku;
    }

    public String getPrice() {
        return this.price;
    }
}
