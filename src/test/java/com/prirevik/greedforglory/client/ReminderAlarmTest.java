/*
 * Checks that a reminder scheduled through NotificationScheduler is posted when its alarm fires.
 * ReminderAlarm is set as the scheduler's listener, and a "mineFull" due time is stored in the
 * "notification_prefs" preferences. The test checks that AlarmManager holds an alarm for that
 * time, fires the alarm's PendingIntent by hand and idles the main looper. It then expects
 * notification 3 with the localized mines-full text and the "mineFull" key removed.
 */
package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {
    static {
        // MainActivity's AndroidApplication loads gdx natives when first used; there are none here
        GdxNativesLoader.disableNativesLoading = true;
    }

    @Test
    public void scheduledReminderIsPostedWhenItsAlarmFires() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationScheduler.setListener(new ReminderAlarm(app));
        Preferences prefs = new AndroidPreferences(app.getSharedPreferences("notification_prefs", 0));
        // The due time is only 100 ms ahead, so the sleep below passes it before the alarm is
        // fired.
        long due = System.currentTimeMillis() + 100;
        prefs.putString("mineFull", Long.toString(due));
        NotificationScheduler.scheduleNextIfEarlierIn(due, prefs);

        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(due, alarm.getTriggerAtMs());
        // By the time the alarm fires the reminder is past due, so it is the one that gets posted.
        Thread.sleep(200);
        alarm.operation.send();
        // Runs the broadcast that send queued, which posts the notification.
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals(Localization.getGenericString("PUSH_NOTIF_MINES_FULL"), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(false, app.getSharedPreferences("notification_prefs", 0).contains("mineFull"));
    }
}
