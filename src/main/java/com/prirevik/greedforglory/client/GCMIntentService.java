/*
 * Receives Google Cloud Messaging callbacks. Registration stores the registration id in the
 * private "cbPrefs" preferences, and unregistration clears it there. Each incoming message becomes
 * a posted notification. For "kb-applied" messages that carry a buildingID, it also records a
 * building or upgrade reminder in "notification_prefs" and passes its time to
 * NotificationScheduler.scheduleNextIfEarlierIn. The deleted-message and error callbacks only log.
 */
package com.prirevik.greedforglory.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;
import com.prirevik.greedforglory.dc.support.PrefKey;

public class GCMIntentService extends GCMBaseIntentService
{
    /**
     * The no-arg constructor below passes this sender id to GCMBaseIntentService.
     */
    static final String SENDER_ID = "GCM_SENDER_ID";

    public GCMIntentService()
    {
        super(SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId)
    {
        Log.i("GCMIntentService", "Device registered: regId = " + registrationId);
        SharedPreferences prefs = context.getSharedPreferences("cbPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKey.REGISTRATION.name(), registrationId);
        // commit() writes synchronously, so the id is stored before GCMRegistrar is told the
        // device is registered on the server.
        editor.commit();
        GCMRegistrar.setRegisteredOnServer(context, true);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId)
    {
        Log.i("GCMIntentService", "Device unregistered");
        // The stored id is cleared only while GCMRegistrar still marks the device as registered on
        // the server. The server flag itself is not reset here.
        if (GCMRegistrar.isRegisteredOnServer(context))
        {
            SharedPreferences prefs = context.getSharedPreferences("cbPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Putting null through a SharedPreferences editor removes the key.
            editor.putString(PrefKey.REGISTRATION.name(), null);
            editor.commit();
        }
        else
        {
            Log.i("GCMIntentService", "Ignoring unregister callback");
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent)
    {
        Log.i("GCMIntentService", "Received message");
        // A string extra that is absent arrives as null. A null or blank customTitle is later
        // replaced by the app name.
        handleMessage(context, intent.getExtras().getString("customTitle"), intent.getExtras().getString("message"),
                intent.getExtras().getString("messageType"), intent.getExtras().getString("messageID"), intent.getExtras());
    }

    @Override
    protected void onDeletedMessages(Context context, int total)
    {
        Log.i("GCMIntentService", "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId)
    {
        Log.i("GCMIntentService", "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId)
    {
        Log.i("GCMIntentService", "Received recoverable error: " + errorId);
        // Defers to the superclass, whose return value tells GCM whether to retry.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Example: a build whose package is exactly "com.prirevik.greedforglory" does not start with
     * the dotted prefix, so it always posts. A build "com.prirevik.greedforglory.x" posts only
     * when that main package is missing.
     */
    private static void handleMessage(Context context, String customTitle, String message, String messageType, String messageID, Bundle extras)
    {
        // nothing is posted by a sub-package build while the main package is installed
        if (!context.getPackageName().startsWith("com.prirevik.greedforglory.") || !MainActivity.isPackageInstalled(context, "com.prirevik.greedforglory"))
        {
            // Uses the client package's NotificationScheduler, not the imported dc.support one,
            // which is used only for the reminder entries below.
            com.prirevik.greedforglory.client.NotificationScheduler.postNotification(context, messageType, customTitle == null || customTitle.trim().length() == 0 ? context.getString(R.string.app_name) : customTitle, message, messageID);
            // Only "kb-applied" messages record a completion reminder, and only when buildingID is
            // present.
            if ("kb-applied".equals(messageType))
            {
                String buildingId = extras.getString("buildingID");
                if (buildingId != null)
                {
                    // A missing key reads as 0, so a message without
                    // buildingLevel takes the level 0 path.
                    long completeTime = readLongExtra(extras, "buildingTime");
                    String buildingType = extras.getString("buildingType");
                    // The long is narrowed to int. Level 0 counts as a new building; any other
                    // level is treated as an upgrade from that level.
                    int level = (int) readLongExtra(extras, "buildingLevel");
                    if (level == 0)
                    {
                        scheduleBuildingNotification(context, buildingId, buildingType, level, completeTime);
                    }
                    else
                    {
                        scheduleUpgradeNotification(context, buildingId, buildingType, level, completeTime);
                    }
                }
            }
        }
    }

    /**
     * Parses the trimmed toString() of any extra type. For example, the string " 1500 " gives
     * 1500. A non-numeric value throws NumberFormatException, which propagates up through
     * onMessage.
     */
    private static long readLongExtra(Bundle extras, String key)
    {
        Object value = extras.get(key);
        return value == null ? 0 : Long.parseLong(value.toString().trim());
    }

    private static void scheduleUpgradeNotification(Context context, String buildingId,
            String buildingType, int level, long completeTime)
    {
        // Entries are keyed "upgrBld" plus the building id, so a later message for the same
        // building overwrites the earlier entry.
        Preferences prefs = new AndroidPreferences(context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE));
        // The completion time is converted by GameClock.toRealTime before it is stored and
        // scheduled.
        long time = GameClock.toRealTime(completeTime);
        // BuildingType.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for a null one.
        String type = Localization.getBuildingNameNormCase(BuildingType.valueOf(buildingType));
        // Stores the target level. For example, level 2 with name N and time T gives "N:3:T".
        prefs.putString("upgrBld" + buildingId, type + ":" + (level + 1) + ":" + time);
        NotificationScheduler.scheduleNextIfEarlierIn(time, prefs);
        // AndroidPreferences holds puts until flush(), so the entry is persisted only here, after
        // scheduling was requested.
        prefs.flush();
    }

    private static void scheduleBuildingNotification(Context context, String buildingId,
            String buildingType, int level, long completeTime)
    {
        Preferences prefs = new AndroidPreferences(context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE));
        long time = GameClock.toRealTime(completeTime);
        // Value is "name:time" with no level, keyed "bldBld" plus the building id. A repeat
        // message for the same building replaces the entry.
        prefs.putString("bldBld" + buildingId, Localization.getBuildingNameNormCase(BuildingType.valueOf(buildingType)) + ":" + time);
        NotificationScheduler.scheduleNextIfEarlierIn(time, prefs);
        prefs.flush();
    }
}
