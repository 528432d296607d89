/*
 * Reconnects with a ReconnectCheckTask as the failure callback; that task bumps attempts and
 * reschedules this same object until its limit.
 */
package com.prirevik.greedforglory.dc.model;

class ReconnectTask implements Runnable {

    final ServerClient client;
    int attempts;

    ReconnectTask(ServerClient client) {
        this.client = client;
        this.attempts = 0;
    }

    @Override
    public void run() {
        client.connect(client.onConnected, new ReconnectCheckTask(this));
    }
}
