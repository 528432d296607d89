package com.prirevik.greedforglory.dc.model;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.Message;
import com.prirevik.net.client.NetworkException;

class FlushTask implements Runnable {

    final ServerClient client;

    FlushTask(ServerClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Clear the reconnect reference so it will be able to schedule more attempts if it has to
        client.reconnectTask.set(null);

        // For as long as there are pending messages, send and break if we have an error
        Message pendingMessage;
        while ((pendingMessage = client.pendingMessages.peek()) != null) {
            try {
                client.requireConnection().send(pendingMessage);
                client.pendingMessages.poll();
            } catch (NetworkException e) {
                Gdx.app.error(ServerClient.TAG, "Problem sending message to game server", e);
                client.lastError.set(e);
                client.networkExecutor.execute(client.onFailure);
                break;
            }
        }
    }
}
