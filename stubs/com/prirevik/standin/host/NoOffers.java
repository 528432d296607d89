package com.prirevik.standin.host;

import com.prirevik.greedforglory.client.PurchaseHost;

/**
 * Stand-in for the purchase-offers SDK behind the diamond offer card: it keeps the player's user
 * id and has no offers, so nothing is ever credited.
 */
public class NoOffers implements PurchaseHost {
    String userId;

    @Override
    public void flush() {
        System.out.println("offers: none for user " + this.userId);
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
