package com.prirevik.net.client;

/**
 * Told when a connection has opened and when it has closed or been lost.
 */
public interface ConnectionStateListener {
    void onOpen(Connection connection);

    void onClose(Connection connection);
}
