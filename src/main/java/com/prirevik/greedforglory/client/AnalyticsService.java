package com.prirevik.greedforglory.client;

/**
 * Receives page views, events and purchases for the analytics services.
 */
public interface AnalyticsService {
    void trackPageView(String pageName);

    void logEvent(String message);

    void logPurchase(String category, int type, double gold, String itemsBought);
}
