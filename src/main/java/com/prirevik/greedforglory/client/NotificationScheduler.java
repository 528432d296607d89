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

/**
 * Posts local notifications for events whose times are stored in "notification_prefs"; each value
 * is colon-separated with the time in milliseconds as its last field.
 */
public class NotificationScheduler
{
    private Context context;
    public SharedPreferences prefs;
    private boolean notificationsEnabled;

    @SuppressLint({"WorldWriteableFiles"})
    public NotificationScheduler(Context paramContext)
    {
        this.context = paramContext;
        this.prefs = paramContext.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
    }

    public void scheduleNotifications()
    {
        // Due entries are still removed below even when this flag stops them being shown.
        this.notificationsEnabled = ((!ErrorReporting.isEnabled()) && (this.prefs.getBoolean("notifsEnabled", true)));
        Set<String> localSet = this.prefs.getAll().keySet();
        Set<String> localHashSet = new HashSet<String>();
        // Long.MAX_VALUE stays as the stored next time when nothing is pending.
        long l1 = 9223372036854775807L;
        long l2 = System.currentTimeMillis();
        Iterator<String> localIterator = localSet.iterator();
        while (localIterator.hasNext())
        {
            String str = localIterator.next();
            String localObject;
            long l3;
            // Empty values or values with the wrong field count are skipped and left in place. A
            // non-numeric time throws NumberFormatException, which ends the pass before anything
            // is committed.
            if (str.startsWith("upgrBld")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString2 = localObject.split(":");
                    if (arrayOfString2.length == 3) {
                        l3 = Long.parseLong(arrayOfString2[2]);
                        // A time strictly before now is due: it is notified and queued for
                        // removal. A later time only counts toward the earliest pending time.
                        if (l3 < l2) {
                            String str2 = Localization.formatString("PUSH_NOTIF_UPGRADE_FINISH", new Object[] { arrayOfString2[0], arrayOfString2[1] });
                            postNotification(str2, 1);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.startsWith("bldBld")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString1 = localObject.split(":");
                    if (arrayOfString1.length == 2) {
                        l3 = Long.parseLong(arrayOfString1[1]);
                        if (l3 < l2) {
                            String str3 = Localization.formatString("PUSH_NOTIF_BUILDING_FINISH", new Object[] { arrayOfString1[0] });
                            postNotification(str3, 2);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("mineFull")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString5 = localObject.split(":");
                    if (arrayOfString5.length == 1) {
                        l3 = Long.parseLong(arrayOfString5[0]);
                        if (l3 < l2) {
                            String str4 = Localization.getGenericString("PUSH_NOTIF_MINES_FULL");
                            postNotification(str4, 3);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("warFull")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString4 = localObject.split(":");
                    if (arrayOfString4.length == 1) {
                        l3 = Long.parseLong(arrayOfString4[0]);
                        if (l3 < l2) {
                            String str5 = Localization.getGenericString("PUSH_NOTIF_WARCAMP_FULL");
                            postNotification(str5, 4);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("shieldWarning")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString6 = localObject.split(":");
                    if (arrayOfString6.length == 1) {
                        l3 = Long.parseLong(arrayOfString6[0]);
                        if (l3 < l2) {
                            String str6 = Localization.getGenericString("PUSH_NOTIF_SHIELD_HOUR");
                            postNotification(str6, 5);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("warShieldWarning")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString6 = localObject.split(":");
                    if (arrayOfString6.length == 1) {
                        l3 = Long.parseLong(arrayOfString6[0]);
                        if (l3 < l2) {
                            String str6 = Localization.getGenericString("PUSH_NOTIF_SHIELD_HOUR");
                            postNotification(str6, 11);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
            else if (str.equals("playerInactive")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString7 = localObject.split(":");
                    if (arrayOfString7.length == 1) {
                        l3 = Long.parseLong(arrayOfString7[0]);
                        if (l3 < l2) {
                            String str7 = Localization.getGenericString("PUSH_NOTIF_INACTIVITY");
                            postNotification(str7, 6);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            } else if (str.equals("playerExtendedInactive")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString7 = localObject.split(":");
                    if (arrayOfString7.length == 1) {
                        l3 = Long.parseLong(arrayOfString7[0]);
                        if (l3 < l2) {
                            String str7 = Localization.getGenericString("PUSH_NOTIF_INACTIVITY");
                            postNotification(str7, 8);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            } else if (str.equals("kdBldr")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString7 = localObject.split(":");
                    if (arrayOfString7.length == 1) {
                        l3 = Long.parseLong(arrayOfString7[0]);
                        if (l3 < l2) {
                            String str7 = Localization.getGenericString("PUSH_NOTIF_KINGDOM_BUILDER");
                            postNotification(str7, 9);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            } else if (str.equals("saleEndTime")) {
                localObject = this.prefs.getString(str, "");
                if (localObject.length() > 0) {
                    String[] arrayOfString7 = localObject.split(":");
                    if (arrayOfString7.length == 1) {
                        l3 = Long.parseLong(arrayOfString7[0]);
                        if (l3 < l2) {
                            String str7 = Localization.getGenericString("PUSH_NOTIF_SALE_END");
                            postNotification(str7, 10);
                            localHashSet.add(str);
                            continue;
                        }
                        l1 = Math.min(l1, l3);
                    }
                }
            }
        }
        // Removals are applied after the loop, in a single editor.
        SharedPreferences.Editor localEditor = prefs.edit();
        Iterator<String> localIterator2 = localHashSet.iterator();
        while (localIterator2.hasNext()) {
            String str = localIterator2.next();
            localEditor.remove(str);
        }
        // Holds the earliest time still in the future; whatever reads it must use the same key
        // spelling.
        localEditor.putLong("nofisNextTime", l1);
        // commit() writes synchronously.
        localEditor.commit();
    }

    public void postNotification(String paramString, int paramInt)
    {
        // Skipped when this package name starts with "com.prirevik.greedforglory." and the package
        // "com.prirevik.greedforglory" is installed, or when notifications are disabled.
        if (((!this.context.getPackageName().startsWith("com.prirevik.greedforglory.")) ||
                (!MainActivity.isPackageInstalled(this.context, "com.prirevik.greedforglory"))) &&
                (this.notificationsEnabled))
        {
            Intent localIntent = new Intent(this.context, MainActivity.class);
            localIntent.putExtra("type", notificationType(paramInt));
            PendingIntent localPendingIntent = PendingIntent.getActivity(this.context, paramInt, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String str = Localization.getGenericString("APP_NAME");
            BitmapDrawable localBitmapDrawable = (BitmapDrawable)this.context.getResources().getDrawable(R.drawable.app_icon_dragon);
            Notification.BigTextStyle localak = new Notification.BigTextStyle().setBigContentTitle(str).bigText(paramString);
            Notification localNotification = newBuilder(this.context).setContentTitle(str).setContentText(paramString).setLargeIcon(localBitmapDrawable.getBitmap()).setSmallIcon(R.drawable.app_icon_dragon_notif).setContentIntent(localPendingIntent).setOnlyAlertOnce(true).setAutoCancel(true).setWhen(System.currentTimeMillis()).setStyle(localak).setSound(RingtoneManager.getDefaultUri(2)).build();
            ((NotificationManager)this.context.getSystemService("notification")).notify(paramInt, localNotification);
        }
    }

    /**
     * From Android 8 on, a notification is shown only in a channel, so one is made first.
     */
    private static Notification.Builder newBuilder(Context paramContext)
    {
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(paramContext);
        }
        ((NotificationManager)paramContext.getSystemService("notification")).createNotificationChannel(
                new NotificationChannel("reminders", paramContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(paramContext, "reminders");
    }

    /**
     * Ids 8, 9 and 10 have no case and map to "other".
     */
    private static String notificationType(int paramInt)
    {
        String str;
        switch (paramInt) {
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
     * Static variant that takes the type and texts directly. It reads the enabled setting from the
     * prefs itself and always posts under id 7, so each call replaces the previous one.
     */
    @SuppressLint({"WorldWriteableFiles"})
    public static void postNotification(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4)
    {
        if (((!paramContext.getPackageName().startsWith("com.prirevik.greedforglory.")) ||
                (!MainActivity.isPackageInstalled(paramContext, "com.prirevik.greedforglory"))) && (
                !ErrorReporting.isEnabled() && (paramContext.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).
                        getBoolean("notifsEnabled", true)))) {
            Intent localIntent = new Intent(paramContext, MainActivity.class);
            localIntent.putExtra("type", paramString1);
            PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            BitmapDrawable localBitmapDrawable = (BitmapDrawable)paramContext.getResources().getDrawable(R.drawable.app_icon_dragon);
            Notification.BigTextStyle localak = new Notification.BigTextStyle().setBigContentTitle(paramString2).bigText(paramString3);
            Notification localNotification = newBuilder(paramContext).setContentTitle(paramString2).setContentText(paramString3).setLargeIcon(localBitmapDrawable.getBitmap()).setSmallIcon(R.drawable.app_icon_dragon_notif).setContentIntent(localPendingIntent).setOnlyAlertOnce(true).setAutoCancel(true).setWhen(System.currentTimeMillis()).setStyle(localak).setSound(RingtoneManager.getDefaultUri(2)).build();
            ((NotificationManager)paramContext.getSystemService("notification")).notify(7, localNotification);
        }
    }
}
