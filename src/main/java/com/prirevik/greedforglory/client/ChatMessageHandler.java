package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

/**
 * This message handler receives data asynchronously which is then posted as an
 * asynchronous notification to the client.
 */
class ChatMessageHandler implements MessageListener<ChatMessage> {

    ChatMessageHandler(CityBuilder cb) {
        client = cb;
    }

    @Override
    public void onMessage(Connection connection, ChatMessage message) {
        // Posting defers the screen call to the render thread; if the game screen is gone by then,
        // the message is dropped.
        Gdx.app.postRunnable(new ChatMessageForwardTask(this, message));
    }

    final CityBuilder client;

}
