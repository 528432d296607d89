/*
 * Receives a purchase request from a clicked BuyCard: the rebuilt product id, the card's category,
 * the card, and its source.
 */
package com.prirevik.greedforglory.ui.popup;

public interface BuyCardCallback {
    void onPurchase(String iapProductID, String name, BuyCard card, String source);
}
