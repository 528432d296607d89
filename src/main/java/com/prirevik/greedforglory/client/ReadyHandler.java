/*
 * Flags the owner as loading at once on the network thread, then posts an UpdateTask carrying the
 * message to the render thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.Connection;
import com.prirevik.greedforglory.battlelog.UpdateClient;

class ReadyHandler implements MessageListener<UpdateClient> {
    final CityBuilder owner;

    ReadyHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(Connection source, UpdateClient update) {
        // Set before posting, so the flag is already true by the time the task runs.
        this.owner.loadInProgress = true;
        Gdx.app.postRunnable(new UpdateTask(this, update));
    }
}
