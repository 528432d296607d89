/*
 * Receives text notifications from the server and posts a NotificationTask, so the popup is shown
 * on the render thread rather than the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.Notification;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class NotificationListener implements MessageListener<Notification> {
    final CityBuilder game;

    NotificationListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, Notification message) {
        Gdx.app.postRunnable(new NotificationTask(this, message));
    }
}
