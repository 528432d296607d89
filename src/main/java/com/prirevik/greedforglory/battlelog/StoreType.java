package com.prirevik.greedforglory.battlelog;

/**
 * The store the app was installed from.
 */
public enum StoreType {
    GOOGLE,
    OTHER
}
