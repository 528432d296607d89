package com.prirevik.greedforglory.battlelog;

/**
 * The platform a report comes from.
 */
public enum Platform {
    ANDROID
}
