/*
 * Runs on the render thread and shows the notification text in an ErrorPopup, passing false, the
 * same flag the kingdom join and leave popups use.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.Notification;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

class NotificationTask implements Runnable {
    final NotificationListener listener;
    final Notification notification;

    NotificationTask(NotificationListener notificationListener, Notification notification) {
        this.listener = notificationListener;
        this.notification = notification;
    }

    @Override
    public void run() {
        ErrorPopup.show(this.notification.text, false);
    }
}
