/*
 * Runs on the render thread and appends the received chat data to the game's pendingCallbacks list
 * for later handling.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.WorldData;

class ChatTask implements Runnable {
    final ChatListener listener;
    final WorldData message;

    ChatTask(ChatListener chatListener, WorldData worldData) {
        this.listener = chatListener;
        this.message = worldData;
    }

    @Override
    public void run() {
        this.listener.game.pendingCallbacks.add(this.message);
    }
}
