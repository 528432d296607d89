/*
 * Sends one message on the scheduler thread. If there is no connection or the send fails, the
 * message is added to pendingMessages. Unless the client is closing, one reconnect is then
 * scheduled five seconds later.
 */
package com.prirevik.greedforglory.dc.model;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.Message;
import com.prirevik.net.client.NetworkException;

import java.util.concurrent.TimeUnit;

class SendTask implements Runnable {
    final ServerClient client;
    final Message message;

    SendTask(ServerClient client, Message message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            client.requireConnection().send(message);
        } catch (NetworkException e) {
            Gdx.app.error(ServerClient.TAG, "Problem sending message to game server", e);

            // Add the message to the pending list and schedule a reconnect ping if we aren't currently waiting on one
            client.pendingMessages.add(message);
            // compareAndSet lets only the first failing send create the reconnect. Later failures
            // just queue their messages while it is pending, until FlushTask clears the reference.
            if (!client.closing && client.reconnectTask.compareAndSet(null, new ReconnectTask(client))) {
                client.scheduler.schedule(client.reconnectTask.get(), 5, TimeUnit.SECONDS);
            }
        }
    }
}
