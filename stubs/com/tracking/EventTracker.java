// Stand-in for an unidentified event-tracking SDK (the SDK is not available): events and
// purchases are recorded in the log.
package com.tracking;

import android.util.Log;

public class EventTracker {

    public void logEvent(String event) {
        Log.i("EventTracker", "event: " + event);
    }

    public void logPurchase(String category, int type, double gold, String itemsBought) {
        Log.i("EventTracker", "purchase: " + category + " " + type + " " + gold + " " + itemsBought);
    }
}
