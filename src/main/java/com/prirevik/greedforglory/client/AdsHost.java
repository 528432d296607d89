package com.prirevik.greedforglory.client;

/**
 * Host side of the ads: turns them on or off.
 */
public interface AdsHost {
    void setEnabled(boolean enabled);
}
