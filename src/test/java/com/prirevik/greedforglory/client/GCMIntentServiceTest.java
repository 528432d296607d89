/*
 * Drives GCMIntentService.onHandleIntent directly with two kinds of intent under Robolectric. A
 * receive intent with text extras must post a notification whose content intent carries the
 * message type. It must also store an upgrade reminder in notification_prefs keyed by the building
 * id. A registration intent must save its id in cbPrefs under REGISTRATION.
 */
package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.prirevik.greedforglory.dc.support.GameClock;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    static {
        // MainActivity's AndroidApplication loads gdx natives when first used; there are none here
        GdxNativesLoader.disableNativesLoading = true;
    }

    @Test
    public void pushPostsItsNotificationAndSchedulesTheAppliedUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        // a push's payload arrives as text extras
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("message", "Your kingdom builder arrived");
        push.putExtra("messageType", "kb-applied");
        push.putExtra("buildingID", "42");
        push.putExtra("buildingType", "BARRACKS");
        push.putExtra("buildingLevel", "2");
        push.putExtra("buildingTime", "5000");
        // create runs the service's onCreate. onHandleIntent is then called on the test thread, so
        // its effects are visible at once.
        Robolectric.buildIntentService(GCMIntentService.class, push).create().get().onHandleIntent(push);

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        // a push without a title carries the app's name
        assertEquals(app.getString(R.string.app_name), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your kingdom builder arrived", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("kb-applied", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("type"));
        // The key joins the fixed text upgrBld with the buildingID extra 42.
        String reminder = app.getSharedPreferences("notification_prefs", 0).getString("upgrBld42", null);
        // Only the part from the first colon on is compared. It must be :3: followed by the
        // building time 5000 converted by GameClock.toRealTime.
        assertEquals(":3:" + GameClock.toRealTime(5000L), reminder.substring(reminder.indexOf(':')));
    }

    @Test
    public void registrationIdIsKeptForTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-reg");
        Robolectric.buildIntentService(GCMIntentService.class, registration).create().get().onHandleIntent(registration);
        // The stored id must equal the registration_id extra unchanged.
        assertEquals("APA91-reg", app.getSharedPreferences("cbPrefs", 0).getString("REGISTRATION", null));
    }
}
