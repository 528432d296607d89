package com.prirevik.net.client;

import com.prirevik.io.stream.MarkableInputStream;

import java.io.IOException;

/**
 * Makes a message from its name and body; null for a name it doesn't know.
 */
public interface MessageFactory {
    Message decode(MarkableInputStream stream) throws IOException;
}
