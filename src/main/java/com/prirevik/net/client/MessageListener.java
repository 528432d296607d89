package com.prirevik.net.client;

/**
 * Handles a message of one class that arrived on a connection.
 */
public interface MessageListener<M extends Message> {
    void onMessage(Connection connection, M message);
}
