package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.network.MessageListener;
import com.prirevik.common.network.MessageSource;
import com.prirevik.greedforglory.battlelog.UpdateClient;

class ReadyHandler implements MessageListener<UpdateClient> {
    final CityBuilder owner;

    ReadyHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(MessageSource source, UpdateClient update) {
        // Set before posting, so it is already true when ReadyTask runs on the render thread.
        this.owner.loadingInProgress = true;
        Gdx.app.postRunnable(new ReadyTask(this, update));
    }
}
