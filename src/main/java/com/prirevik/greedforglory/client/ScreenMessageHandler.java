/*
 * Wraps each push-notification message in a ScreenMessageTask and posts it to the render thread.
 * There, the screen that is current at that moment decides how to show it.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.Connection;
import com.prirevik.greedforglory.battlelog.PushNotificationMessage;

class ScreenMessageHandler implements MessageListener<PushNotificationMessage> {
    final CityBuilder owner;

    ScreenMessageHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(Connection source, PushNotificationMessage notification) {
        Gdx.app.postRunnable(new ScreenMessageTask(this, notification));
    }
}
