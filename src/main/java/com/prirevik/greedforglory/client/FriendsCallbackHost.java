package com.prirevik.greedforglory.client;

/**
 * Host side of the app: reports an event, sends a message and reloads the app.
 */
public interface FriendsCallbackHost {
    void reportEvent(String event);

    void sendMessage(String message);

    void reload(String reason);
}
