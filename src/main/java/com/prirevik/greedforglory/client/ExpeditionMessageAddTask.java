/*
 * Runs on the render thread once ExpeditionMessageHandler posts it and appends the expedition
 * message to the client's pendingCallbacks list, leaving the message itself for later processing.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ExpeditionMessage;

class ExpeditionMessageAddTask implements Runnable {

    ExpeditionMessageAddTask(ExpeditionMessageHandler ehm, ExpeditionMessage eMessage) {
        outer = ehm;
        message = eMessage;
    }

    @Override
    public void run() {
        outer.client.pendingCallbacks.add(message);
    }

    final ExpeditionMessageHandler outer;
    final ExpeditionMessage message;

}
