/*
 * Callback for a chosen duration product, receiving the full product id, the payload, the source
 * card and the extra info.
 */
package com.prirevik.greedforglory.ui.popup;

public interface DurationSelectListener {
    void onSelect(String productId, String payload, BuyDurationCard card, String extraInfo);
}
