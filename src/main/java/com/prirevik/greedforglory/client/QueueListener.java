/*
 * Receives client state updates and posts a QueueTask, so the held message lists and the game
 * screen are changed on the render thread, not the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ClientStateUpdate;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class QueueListener implements MessageListener<ClientStateUpdate> {
    final CityBuilder game;

    QueueListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, ClientStateUpdate message) {
        Gdx.app.postRunnable(new QueueTask(this, message));
    }
}
