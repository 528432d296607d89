/*
 * Process-wide static flags: a pricing switch that starts off and an initialization marker that
 * only markInitialized turns on.
 */
package com.prirevik.greedforglory.dc.game.economy;

public class GameFlags {

    private static boolean pricingEnabled = false;
    private static boolean initialized = false;

    public static boolean isPricingEnabled() {
        return pricingEnabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void markInitialized() {
        initialized = true;
    }

}
