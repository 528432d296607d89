package com.prirevik.net.client;

/**
 * A message that travels over a Connection.
 */
public interface Message {
}
