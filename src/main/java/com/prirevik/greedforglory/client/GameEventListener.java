/*
 * Receives city event messages and posts a GameEventTask, so server results are applied to the
 * action queue on the render thread, not the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.CityEventMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class GameEventListener implements MessageListener<CityEventMessage> {
    final CityBuilder game;

    GameEventListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, CityEventMessage message) {
        Gdx.app.postRunnable(new GameEventTask(this, message));
    }
}
