package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.network.MessageListener;
import com.prirevik.common.network.MessageSource;
import com.prirevik.greedforglory.battlelog.ConfigProto;

class ItemStatsHandler implements MessageListener<ConfigProto> {
    final CityBuilder owner;

    ItemStatsHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    /**
     * Posted so that cityState and item stats change only on the render thread.
     */
    public void onMessage(MessageSource source, ConfigProto item) {
        Gdx.app.postRunnable(new ItemStatsTask(this, item));
    }
}
