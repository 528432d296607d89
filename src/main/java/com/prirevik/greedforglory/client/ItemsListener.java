/*
 * Receives battle logs from the network and posts an ItemsTask, so the shared log lists and the
 * screens are only touched on the render thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.BattleLogs;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ItemsListener implements MessageListener<BattleLogs> {
    final CityBuilder game;

    ItemsListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, BattleLogs message) {
        Gdx.app.postRunnable(new ItemsTask(this, message));
    }
}
