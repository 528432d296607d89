/*
 * Receives MailMessage resyncs from the connection and posts each as a ScreenTransitionTask to the
 * render thread, where city state is rebuilt and the world reloaded.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.MailMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ScreenTransitionListener implements MessageListener<MailMessage> {
    final CityBuilder owner;

    ScreenTransitionListener(CityBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Connection connection, MailMessage message) {
        Gdx.app.postRunnable(new ScreenTransitionTask(this, message));
    }
}
