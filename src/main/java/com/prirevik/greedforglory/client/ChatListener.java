/*
 * Receives world chat data off the network and posts a ChatTask, so the message is queued on the
 * render thread rather than on the connection's thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.WorldData;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ChatListener implements MessageListener<WorldData> {
    final CityBuilder game;

    ChatListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, WorldData message) {
        Gdx.app.postRunnable(new ChatTask(this, message));
    }
}
