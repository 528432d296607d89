package com.prirevik.greedforglory.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevik.greedforglory.dc.support.ScheduleListener;

/**
 * The alarm behind the game's reminders: the game's NotificationScheduler hands it the earliest
 * reminder time, and when the alarm fires the due reminders are posted and the alarm is set to the
 * next stored time.
 */
public class ReminderAlarm extends BroadcastReceiver implements ScheduleListener {
    private Context context;

    public ReminderAlarm() {
    }

    public ReminderAlarm(Context context) {
        this.context = context;
    }

    @Override
    public void scheduleAt(long timestamp) {
        ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, timestamp, alarmIntent(this.context));
    }

    @Override
    public void cancel() {
        ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(this.context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationScheduler scheduler = new NotificationScheduler(context);
        scheduler.scheduleNotifications();
        new ReminderAlarm(context).scheduleAt(scheduler.prefs.getLong("nofisNextTime", Long.MAX_VALUE));
    }

    private static PendingIntent alarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderAlarm.class), PendingIntent.FLAG_IMMUTABLE);
    }
}
