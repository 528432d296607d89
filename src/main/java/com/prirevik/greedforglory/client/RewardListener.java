/*
 * Receives resource updates from the server and posts a RewardTask, so the city's gold, iron or
 * diamonds change on the render thread, not the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ResourceUpdate;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class RewardListener implements MessageListener<ResourceUpdate> {
    final CityBuilder game;

    RewardListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, ResourceUpdate reward) {
        Gdx.app.postRunnable(new RewardTask(this, reward));
    }
}
