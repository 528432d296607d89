package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ChatMessage;

class ChatMessageForwardTask implements Runnable {

    ChatMessageForwardTask(ChatMessageHandler amh, ChatMessage aMessage) {
        outer = amh;
        message = aMessage;
    }

    @Override
    public void run() {
        // Checked when the task runs, not when it was posted; chat arriving with no game screen is
        // lost.
        if (outer.client.gameScreen != null) {
            outer.client.gameScreen.onChatMessage(message);
        }
    }

    final ChatMessageHandler outer;
    final ChatMessage message;

}
