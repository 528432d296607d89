/*
 * Opens a fresh connection to the client's host and port on the scheduler thread, closing any
 * previous one first. A ConnectionListener runs onConnected on the network executor once the
 * connection opens. If opening throws, the error is stored in lastError and onFailure is run on
 * the same executor. ReconnectTask reuses this path with a ReconnectCheckTask as the failure
 * callback.
 */
package com.prirevik.greedforglory.dc.model;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.MessageDecoder;
import com.prirevik.net.client.ConnectionBuilder;
import com.prirevik.net.client.NetworkException;

class ConnectTask implements Runnable {

    final ServerClient client;
    final Runnable onConnected;
    final Runnable onFailure;

    ConnectTask(ServerClient client, Runnable onConnected, Runnable onFailure) {
        this.client = client;
        this.onConnected = onConnected;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        try {
            if (client.connection != null) {
                // Closed first so that only one connection stays open.
                client.connection.close();
            }
            ConnectionListener listener = new ConnectionListener(this);
            client.connection = new ConnectionBuilder(MessageDecoder.getInstance()).setHost(client.host.get())
                    .setPort(client.port.get()).setExecutor(client.networkExecutor).setConnectTimeout(10000)
                    .setReadTimeout(0).setTcpNoDelay(true).setWrapper(ZlibCodec.class).setListener(listener).build();
            // Success is not signalled here; it arrives later through the listener's onOpen.
            client.connection.open();
        } catch (NetworkException e) {
            Gdx.app.error(ServerClient.TAG, "Problem opening connection to " + client.host + ":" + client.port, e);
            client.lastError.set(e);
            client.networkExecutor.execute(onFailure);
        }
    }

}
