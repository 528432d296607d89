// Stand-in for the in-app billing helper library's product query callback (the library is not served).
package com.inapp.billing.util;

import java.util.List;

public interface InventoryListener {
    void onInventoryLoaded(BillingResult result, List<ProductInfo> products);
}
