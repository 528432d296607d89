package com.prirevik.net.client;

/**
 * The link to the game server. Written in full by the network part.
 */
public class Connection {
}
