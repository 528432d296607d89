/*
 * Runs AnalyticsEventLogger under Robolectric with a real EventTracker and checks both calls
 * through the captured log. trackPageView must log a view line prefixed with the application's
 * package under the tag Analytics. logEvent must reach the tracker, which logs under its own tag.
 */
package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;

import com.tracking.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventLoggerTest {

    @Test
    public void pageViewsCarryThePackageAndEventsReachTheTracker() {
        AnalyticsService analytics = new AnalyticsEventLogger(RuntimeEnvironment.getApplication(), new EventTracker());
        analytics.trackPageView("ShopScreen");
        analytics.logEvent("AreYouStillTherePrompt");
        assertEquals("view: com.prirevik.greedforglory.client/ShopScreen", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertEquals("event: AreYouStillTherePrompt", ShadowLog.getLogsForTag("EventTracker").get(0).msg);
    }
}
