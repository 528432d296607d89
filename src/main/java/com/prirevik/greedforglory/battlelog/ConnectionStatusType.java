package com.prirevik.greedforglory.battlelog;

/**
 * What an error response asks of the connection.
 */
public enum ConnectionStatusType {
    STICKY,
    DISCONNECT
}
