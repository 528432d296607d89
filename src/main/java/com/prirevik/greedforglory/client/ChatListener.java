package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ChatMessage3;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

/**
 * Defers chat messages to the libGDX application thread with postRunnable.
 */
class ChatListener implements MessageListener<ChatMessage3> {
    final CityBuilder game;

    ChatListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, ChatMessage3 message) {
        Gdx.app.postRunnable(new ChatTask(this, message));
    }
}
