package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.CityEventMessage;
import com.prirevik.network.core.Connection;
import com.prirevik.network.core.MessageListener;

/**
 * Defers city event results to the libGDX application thread with postRunnable.
 */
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
