/*
 * Receives social history messages and posts a ResourceTask, so the game's shopState and game
 * screen are updated on the render thread, not the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.SocialHistory;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ResourceListener implements MessageListener<SocialHistory> {
    final CityBuilder game;

    ResourceListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, SocialHistory message) {
        Gdx.app.postRunnable(new ResourceTask(this, message));
    }
}
