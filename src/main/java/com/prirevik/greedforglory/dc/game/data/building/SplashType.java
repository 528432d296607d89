/*
 * Public two-value enum: SINGLE has ordinal zero and SPLASH has ordinal one.
 */
package com.prirevik.greedforglory.dc.game.data.building;

public enum SplashType {
    SINGLE, SPLASH
}
