package com.prirevik.net.client;

/**
 * A connection could not be opened, or a message could not be sent on it. The cause, if any, is the
 * IOException behind it.
 */
public class NetworkException extends Exception {
    private static final long serialVersionUID = 1L;

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
