/*
 * Posts each server-time message to the render thread inside a ServerTimeMessageTask, instead of
 * touching screens from the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.Connection;
import com.prirevik.greedforglory.battlelog.ServerTimeMessage;

class ServerTimeMessageHandler implements MessageListener<ServerTimeMessage> {
    final CityBuilder owner;

    ServerTimeMessageHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(Connection source, ServerTimeMessage notification) {
        Gdx.app.postRunnable(new ServerTimeMessageTask(this, notification));
    }
}
