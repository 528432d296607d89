/*
 * Distribution markets a build can target; BuildConfig picks one.
 */
package com.prirevik.greedforglory.client;

public enum Market {
    DEVELOPER,
    AUSTRALIAN,
    CANADIAN,
    GLOBAL,
    BOOSTER
}
