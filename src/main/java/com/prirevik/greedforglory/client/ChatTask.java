package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ChatMessage3;

class ChatTask implements Runnable {
    final ChatListener listener;
    final ChatMessage3 message;

    ChatTask(ChatListener chatListener, ChatMessage3 chatMessage3) {
        this.listener = chatListener;
        this.message = chatMessage3;
    }

    @Override
    public void run() {
        // Queued for later handling rather than shown at once.
        this.listener.game.pendingCallbacks.add(this.message);
    }
}
