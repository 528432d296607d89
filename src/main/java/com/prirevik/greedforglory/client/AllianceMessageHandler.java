/*
 * Receives alliance messages from the connection and hands each one to the render thread through
 * Gdx.app.postRunnable, wrapped in an AllianceMessageAddTask that queues it on the client.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.AllianceMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class AllianceMessageHandler implements MessageListener<AllianceMessage> {

    AllianceMessageHandler(CityBuilder cb) {
        client = cb;
    }

    @Override
    public void onMessage(Connection connection, AllianceMessage message) {
        Gdx.app.postRunnable(new AllianceMessageAddTask(this, message));
    }

    final CityBuilder client;

}
