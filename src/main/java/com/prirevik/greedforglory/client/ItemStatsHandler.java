/*
 * Listens for ConfigProto messages and forwards each one unchanged to the render thread as an
 * ItemStatsTask, doing no work on the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.Connection;
import com.prirevik.greedforglory.battlelog.ConfigProto;

class ItemStatsHandler implements MessageListener<ConfigProto> {
    final CityBuilder owner;

    ItemStatsHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(Connection source, ConfigProto item) {
        Gdx.app.postRunnable(new ItemStatsTask(this, item));
    }
}
