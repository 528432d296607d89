package com.prirevik.greedforglory.client;

/**
 * The host's purchase offers (the diamond offer card), told the player's user id at login.
 */
public interface PurchaseHost {
    void flush();

    void setUserId(String userId);
}
