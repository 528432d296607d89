package com.prirevik.standin.desktop;

import com.prirevik.greedforglory.client.AnalyticsService;

/**
 * Desktop stand-in for the analytics services: page views, events and purchases go to the log.
 */
public class LogAnalytics implements AnalyticsService {
    @Override
    public void trackPageView(String pageName) {
        System.out.println("analytics page: " + pageName);
    }

    @Override
    public void logEvent(String message) {
        System.out.println("analytics event: " + message);
    }

    @Override
    public void logPurchase(String category, int type, double gold, String itemsBought) {
        System.out.println("analytics purchase: " + category + " " + type + " " + gold + " " + itemsBought);
    }
}
