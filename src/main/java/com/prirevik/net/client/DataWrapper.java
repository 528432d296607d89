package com.prirevik.net.client;

import java.io.IOException;

/**
 * Turns the bytes of each message into the bytes of one frame on the wire and back.
 */
public interface DataWrapper {
    byte[] wrap(byte[] b) throws IOException;

    byte[] unwrap(byte[] b) throws IOException;

    void closeInput();

    void closeOutput();
}
