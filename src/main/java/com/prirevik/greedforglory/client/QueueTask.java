/*
 * Inserts the update's record at the front of pendingMessages when it is pending, or else at the
 * front of queuedMessages, so the newest comes first. Then it tells the game screen, if one
 * exists.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ClientStateUpdate;

class QueueTask implements Runnable {
    final QueueListener listener;
    final ClientStateUpdate update;

    QueueTask(QueueListener queueListener, ClientStateUpdate clientStateUpdate) {
        this.listener = queueListener;
        this.update = clientStateUpdate;
    }

    @Override
    public void run() {
        if (this.update.pending) {
            this.listener.game.pendingMessages.add(0, this.update.record);
        } else {
            this.listener.game.queuedMessages.add(0, this.update.record);
        }
        if (this.listener.game.gameScreen != null) {
            this.listener.game.gameScreen.onClientStateUpdate(this.update);
        }
    }
}
