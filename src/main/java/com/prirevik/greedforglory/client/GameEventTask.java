/*
 * Runs on the render thread and passes the city event message to the static
 * ActionQueue.applyServerResults, in the order the listener posted the messages.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.battlelog.CityEventMessage;

class GameEventTask implements Runnable {
    final GameEventListener listener;
    final CityEventMessage message;

    GameEventTask(GameEventListener gameEventListener, CityEventMessage cityEventMessage) {
        this.listener = gameEventListener;
        this.message = cityEventMessage;
    }

    @Override
    public void run() {
        ActionQueue.applyServerResults(this.message);
    }
}
