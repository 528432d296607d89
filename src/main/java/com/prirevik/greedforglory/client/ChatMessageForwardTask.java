package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ChatMessage;

class ChatMessageForwardTask implements Runnable {

    ChatMessageForwardTask(ChatMessageHandler amh, ChatMessage aMessage) {
        outer = amh;
        message = aMessage;
    }

    @Override
    public void run() {
        // Checked when the task runs, not when it was posted. Until the city's chat panel is built,
        // a line joins the chat history that the panel loads then.
        if (outer.client.getChatPanel() != null) {
            outer.client.gameScreen.onChatMessage(message);
        } else if (outer.client.getShopState() != null) {
            outer.client.getShopState().chatHistory.add(message);
        }
    }

    final ChatMessageHandler outer;
    final ChatMessage message;

}
