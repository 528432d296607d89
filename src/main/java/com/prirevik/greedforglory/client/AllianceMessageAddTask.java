/*
 * Runs on the render thread after AllianceMessageHandler posts it, appending one alliance message
 * to the client's pendingCallbacks list so it is handled later.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.AllianceMessage;

class AllianceMessageAddTask implements Runnable {

    AllianceMessageAddTask(AllianceMessageHandler kmh, AllianceMessage kMessage) {
        outer = kmh;
        message = kMessage;
    }

    @Override
    public void run() {
        outer.client.pendingCallbacks.add(message);
    }

    final AllianceMessageHandler outer;
    final AllianceMessage message;

}
