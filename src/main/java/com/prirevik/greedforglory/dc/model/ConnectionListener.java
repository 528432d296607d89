/*
 * Receives state changes for a connection built by ConnectTask. Opening hands the task's
 * onConnected callback to the client's network executor, so it runs on that thread rather than the
 * caller's. Closing is only logged and starts no reconnect.
 */
package com.prirevik.greedforglory.dc.model;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.ConnectionStateListener;

class ConnectionListener implements ConnectionStateListener {

    final ConnectTask task;

    ConnectionListener(ConnectTask task) {
        this.task = task;
    }

    @Override
    public void onOpen(Connection connection) {
        Gdx.app.log(ServerClient.TAG, "Connection to " + task.client.host + ":" + task.client.port + " opened");
        task.client.networkExecutor.execute(task.onConnected);
    }

    @Override
    public void onClose(Connection connection) {
        Gdx.app.log(ServerClient.TAG, "Connection to " + task.client.host + ":" + task.client.port + " closed");
    }

}
