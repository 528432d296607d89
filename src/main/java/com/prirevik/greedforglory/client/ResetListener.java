/*
 * Handles the reconnection-complete message directly on the calling thread, without postRunnable,
 * by telling the game's connection that reconnection has finished.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ReconnectionComplete;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ResetListener implements MessageListener<ReconnectionComplete> {
    final CityBuilder game;

    ResetListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, ReconnectionComplete message) {
        this.game.connection.onReconnected();
    }
}
