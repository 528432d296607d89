/*
 * Posts local Android notifications for game timers stored in the "notification_prefs" shared
 * preferences. scheduleNotifications reads every stored key. Each recognised entry whose time has
 * passed becomes a notification with a fixed id per kind and is then removed, and the earliest
 * time still pending is saved as "nofisNextTime". The instance postNotification relies on
 * notificationsEnabled, which only scheduleNotifications sets, so calling it first posts nothing.
 * The static postNotification reads the same enable checks straight from preferences and posts
 * with id 7.
 */
package com.prirevik.greedforglory.client;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Build;

import com.prirevik.greedforglory.dc.support.Localization;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NotificationScheduler
{
    private Context context;
    public SharedPreferences prefs;
    /**
     * False until scheduleNotifications runs; it gates the instance postNotification.
     */
    private boolean notificationsEnabled;

    @SuppressLint({"WorldWriteableFiles"})
    public NotificationScheduler(Context context)
    {
        this.context = context;
        // The same preferences file that the static postNotification opens by name.
        this.prefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
    }

    public void scheduleNotifications()
    {
        // Notifications are off while ErrorReporting.isEnabled() returns true or the
        // "notifsEnabled" preference is false; that preference defaults to true.
        this.notificationsEnabled = ((!ErrorReporting.isEnabled()) && (this.prefs.getBoolean("notifsEnabled", true)));
        Set<String> keys = this.prefs.getAll().keySet();
        Set<String> dueKeys = new HashSet<String>();
        // Starts at Long.MAX_VALUE so that any pending time is smaller.
        long l1 = 9223372036854775807L;
        // Each stored time is compared as epoch milliseconds against this moment.
        long l2 = System.currentTimeMillis();
        Iterator<String> keyIterator = keys.iterator();
        while (keyIterator.hasNext())
        {
            String str = keyIterator.next();
            String value;
            long l3;
            // "upgrBld" values hold three colon-separated parts: the first two fill the message
            // and the third is the due time. An empty value or another part count is skipped and
            // left stored.
            if (str.startsWith("upgrBld")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString2 = value.split(":");
                    if (arrayOfString2.length == 3) {
                        // A part that is not a decimal long makes parseLong throw
                        // NumberFormatException, which ends the method before any removal or save.
                        l3 = Long.parseLong(arrayOfString2[2]);
                        // A due entry posts, is marked for removal and skips the min update, so
                        // only future times reach l1: with now at 1000 and stored times 900 and
                        // 1500, the first posts and nofisNextTime becomes 1500.
                        if (l3 < l2) {
                            String str2 = Localization.formatString("PUSH_NOTIF_UPGRADE_FINISH", new Object[] { arrayOfString2[0], arrayOfString2[1] });
                            postNotification(str2, 1);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.startsWith("bldBld")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString1 = value.split(":");
                    if (arrayOfString1.length == 2) {
                        l3 = Long.parseLong(arrayOfString1[1]);
                        if (l3 < l2) {
                            String str3 = Localization.formatString("PUSH_NOTIF_BUILDING_FINISH", new Object[] { arrayOfString1[0] });
                            postNotification(str3, 2);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("mineFull")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString5 = value.split(":");
                    if (arrayOfString5.length == 1) {
                        l3 = Long.parseLong(arrayOfString5[0]);
                        if (l3 < l2) {
                            String str4 = Localization.getGenericString("PUSH_NOTIF_MINES_FULL");
                            postNotification(str4, 3);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("warFull")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString4 = value.split(":");
                    if (arrayOfString4.length == 1) {
                        l3 = Long.parseLong(arrayOfString4[0]);
                        if (l3 < l2) {
                            String str5 = Localization.getGenericString("PUSH_NOTIF_WARCAMP_FULL");
                            postNotification(str5, 4);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("shieldWarning")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString6 = value.split(":");
                    if (arrayOfString6.length == 1) {
                        l3 = Long.parseLong(arrayOfString6[0]);
                        if (l3 < l2) {
                            String str6 = Localization.getGenericString("PUSH_NOTIF_SHIELD_HOUR");
                            postNotification(str6, 5);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("warShieldWarning")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString6 = value.split(":");
                    if (arrayOfString6.length == 1) {
                        l3 = Long.parseLong(arrayOfString6[0]);
                        if (l3 < l2) {
                            String str6 = Localization.getGenericString("PUSH_NOTIF_SHIELD_HOUR");
                            postNotification(str6, 11);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("playerInactive")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString7 = value.split(":");
                    if (arrayOfString7.length == 1) {
                        l3 = Long.parseLong(arrayOfString7[0]);
                        if (l3 < l2) {
                            String str7 = Localization.getGenericString("PUSH_NOTIF_INACTIVITY");
                            postNotification(str7, 6);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            } else if (str.equals("playerExtendedInactive")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString7 = value.split(":");
                    if (arrayOfString7.length == 1) {
                        l3 = Long.parseLong(arrayOfString7[0]);
                        if (l3 < l2) {
                            String str7 = Localization.getGenericString("PUSH_NOTIF_INACTIVITY");
                            postNotification(str7, 8);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            } else if (str.equals("kdBldr")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString7 = value.split(":");
                    if (arrayOfString7.length == 1) {
                        l3 = Long.parseLong(arrayOfString7[0]);
                        if (l3 < l2) {
                            String str7 = Localization.getGenericString("PUSH_NOTIF_KINGDOM_BUILDER");
                            postNotification(str7, 9);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            } else if (str.equals("saleEndTime")) {
                value = this.prefs.getString(str, "");
                if (value.length() > 0) {
                    String[] arrayOfString7 = value.split(":");
                    if (arrayOfString7.length == 1) {
                        l3 = Long.parseLong(arrayOfString7[0]);
                        if (l3 < l2) {
                            String str7 = Localization.getGenericString("PUSH_NOTIF_SALE_END");
                            postNotification(str7, 10);
                            dueKeys.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
        }
        // Removal waits until the key loop ends and goes through one editor; commit writes
        // synchronously.
        SharedPreferences.Editor editor = prefs.edit();
        Iterator<String> dueIterator = dueKeys.iterator();
        while (dueIterator.hasNext()) {
            String str = dueIterator.next();
            editor.remove(str);
        }
        // Written on every run, replacing the previous value; it holds Long.MAX_VALUE when nothing
        // is pending.
        editor.putLong("nofisNextTime", l1);
        editor.commit();
    }

    /**
     * Shows one notification whose tap opens MainActivity with a "type" extra taken from
     * notificationType(id).
     */
    public void postNotification(String message, int id)
    {
        // Skipped when this package name starts with "com.prirevik.greedforglory." and the package
        // "com.prirevik.greedforglory" is installed, or when notifications are disabled.
        if (((!this.context.getPackageName().startsWith("com.prirevik.greedforglory.")) ||
                (!MainActivity.isPackageInstalled(this.context, "com.prirevik.greedforglory"))) &&
                (this.notificationsEnabled))
        {
            Intent intent = new Intent(this.context, MainActivity.class);
            intent.putExtra("type", notificationType(id));
            // The id doubles as the request code, so each kind keeps its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes its extra and FLAG_IMMUTABLE fixes its contents for
            // the system.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String str = Localization.getGenericString("APP_NAME");
            BitmapDrawable icon = (BitmapDrawable)this.context.getResources().getDrawable(R.drawable.app_icon_dragon);
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle().setBigContentTitle(str).bigText(message);
            // Auto-cancel clears the notification on tap, and alert-once keeps an update with the
            // same id from sounding again.
            Notification notification = newBuilder(this.context).setContentTitle(str).setContentText(message).setLargeIcon(icon.getBitmap()).setSmallIcon(R.drawable.app_icon_dragon_notif).setContentIntent(pendingIntent).setOnlyAlertOnce(true).setAutoCancel(true).setWhen(System.currentTimeMillis()).setStyle(bigTextStyle).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).build();
            ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        }
    }

    /**
     * From Android 8 on, a notification is shown only in a channel, so one is made first.
     */
    private static Notification.Builder newBuilder(Context context)
    {
        // Below API 26 there are no channels; from 26 on, creating the "reminders" channel again
        // when it already exists leaves a single channel.
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(context);
        }
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel("reminders", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, "reminders");
    }

    /**
     * Maps a notification id to the "type" extra; any id without a case gives "other".
     */
    private static String notificationType(int id)
    {
        String str;
        // Placing default first does not change matching: it runs only when no case matches.
        switch (id) {
            default:
                str = "other";
                break;
            case 1:
                str = "upgrade_finish";
                break;
            case 2:
                str = "building_finish";
                break;
            case 3:
                str = "mine_full";
                break;
            case 4:
                str = "war_camp_full";
                break;
            case 5:
                str = "shield_hour";
                break;
            case 6:
                str = "inactive";
                break;
            case 7:
                str = "attack";
                break;
            case 11:
                str = "war_shield_hour";
        }
        return str;
    }

    /**
     * A variant for caller-built messages: it reads the enable checks fresh from preferences, and
     * the tap passes the caller's type instead of one mapped from an id.
     */
    @SuppressLint({"WorldWriteableFiles"})
    public static void postNotification(Context paramContext, String type, String title, String text, String messageId)
    {
        if (((!paramContext.getPackageName().startsWith("com.prirevik.greedforglory.")) ||
                (!MainActivity.isPackageInstalled(paramContext, "com.prirevik.greedforglory"))) && (
                !ErrorReporting.isEnabled() && (paramContext.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).
                        getBoolean("notifsEnabled", true)))) {
            Intent intent = new Intent(paramContext, MainActivity.class);
            intent.putExtra("type", type);
            // Request code 0 and notification id 7 are fixed, so each call replaces the previous
            // notification of this variant and its intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(paramContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            BitmapDrawable icon = (BitmapDrawable)paramContext.getResources().getDrawable(R.drawable.app_icon_dragon);
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle().setBigContentTitle(title).bigText(text);
            Notification notification = newBuilder(paramContext).setContentTitle(title).setContentText(text).setLargeIcon(icon.getBitmap()).setSmallIcon(R.drawable.app_icon_dragon_notif).setContentIntent(pendingIntent).setOnlyAlertOnce(true).setAutoCancel(true).setWhen(System.currentTimeMillis()).setStyle(bigTextStyle).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).build();
            ((NotificationManager)paramContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(7, notification);
        }
    }
}
