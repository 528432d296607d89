// Stand-in for the Amazon in-app purchasing SDK's answer to an item data request (the SDK is not served).
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

public class ItemDataResponse {
    public enum ItemDataRequestStatus {
        SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED
    }

    private final ItemDataRequestStatus status;
    private final Map<String, Item> itemData;
    private final Set<String> unavailableSkus;

    public ItemDataResponse(ItemDataRequestStatus status, Map<String, Item> itemData, Set<String> unavailableSkus) {
        this.status = status;
        this.itemData = itemData;
        this.unavailableSkus = unavailableSkus;
    }

    public ItemDataRequestStatus getItemDataRequestStatus() {
        return this.status;
    }

    public Map<String, Item> getItemData() {
        return this.itemData;
    }

    public Set<String> getUnavailableSkus() {
        return this.unavailableSkus;
    }
}
