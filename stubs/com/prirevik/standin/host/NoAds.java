package com.prirevik.standin.host;

import com.prirevik.greedforglory.client.AdsHost;

/**
 * Stand-in for the ads SDK: there are no ads; turning them on or off is only logged.
 */
public class NoAds implements AdsHost {
    @Override
    public void setEnabled(boolean enabled) {
        System.out.println("ads: " + (enabled ? "on (none shown)" : "off"));
    }
}
