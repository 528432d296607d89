// Stand-in for the in-app billing helper library's owned purchases callback (the library is not served).
package com.inapp.billing.util;

import java.util.List;

public interface OwnedItemsListener {
    void onOwnedItemsLoaded(BillingResult result, List<Purchase> purchases);
}
