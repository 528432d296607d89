/*
 * Receives kingdom membership updates and posts a KingdomTask, so the city state, the game screen
 * and popups are changed on the render thread, not the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.UserKingdomUpdateMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class KingdomListener implements MessageListener<UserKingdomUpdateMessage> {
    final CityBuilder game;

    KingdomListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, UserKingdomUpdateMessage message) {
        Gdx.app.postRunnable(new KingdomTask(this, message));
    }
}
