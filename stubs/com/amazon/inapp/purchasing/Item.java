// Stand-in for the Amazon in-app purchasing SDK's item data (the SDK is not served).
package com.amazon.inapp.purchasing;

public class Item {
    private final String sku;
    private final String price;

    public Item(String sku, String price) {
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
