package com.prirevik.greedforglory.client;

/**
 * What the host hands GoogleStore to hear from the store by.
 */
public interface StoreListener {
}
