/*
 * Receives connection-status messages on the network side and sets flags on the owning CityBuilder
 * at once. It then hands the message to the render thread as a ConnectionStatusTask, which shows
 * the popup.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.Connection;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.ConnectionStatusType;

class ConnectionStatusHandler implements MessageListener<BuildingUpdateHandlerMessage> {
    final CityBuilder owner;

    ConnectionStatusHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(Connection source, BuildingUpdateHandlerMessage status) {
        // STICKY only marks a sync as in progress; its popup is still posted below.
        if (status.type == ConnectionStatusType.STICKY) {
            this.owner.syncInProgress = true;
        }
        // DISCONNECT also records an idle disconnect and drops the connection before the task is
        // posted, so both flags are already set when the reload popup is built.
        if (status.type == ConnectionStatusType.DISCONNECT) {
            this.owner.syncInProgress = true;
            this.owner.idleDisconnected = true;
            this.owner.connection.disconnect();
        }
        // Every status type reaches this line; posting moves the popup work to the libGDX render
        // thread.
        Gdx.app.postRunnable(new ConnectionStatusTask(this, status));
    }
}
