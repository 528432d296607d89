package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ResourceUpdate2;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

/**
 * Defers shop state updates to the libGDX application thread with postRunnable.
 */
class ResourceListener implements MessageListener<ResourceUpdate2> {
    final CityBuilder game;

    ResourceListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, ResourceUpdate2 message) {
        Gdx.app.postRunnable(new ResourceTask(this, message));
    }
}
