/*
 * Sends analytics to two back ends: page views go to a library call keyed by the app's package
 * name plus the page name, while events and purchases go to an event tracker that may be absent.
 */
package com.prirevik.greedforglory.client;

import android.content.Context;

import com.tracking.EventTracker;

/**
 * Wraps Google's analytics SDK for page views and an event tracker for events and purchases.
 */
public class AnalyticsEventLogger implements AnalyticsService {

    @Override
    public void trackPageView(String pageName) {
        // The path is the package name, a slash, then the page name; a page named shop in package
        // a.b gives a.b/shop.
        com.google.a.a.a.p.b().c(context.getPackageName() + "/" + pageName);
    }

    @Override
    public void logEvent(String message) {
        // A null tracker makes events and purchases no-ops instead of failures.
        if (tracker != null) {
            tracker.logEvent(message);
        }
    }

    @Override
    public void logPurchase(String category, int type, double gold, String itemsBought) {
        if (tracker != null) {
            tracker.logPurchase(category, type, gold, itemsBought);
        }
    }

    public AnalyticsEventLogger(Context context, EventTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    private Context context;
    private EventTracker tracker;

}
