/*
 * Server presets, each pairing a host:port address string with a separate port number. BuildConfig
 * uses the address as serverAddress's default and the number as serverPort.
 */
package com.prirevik.greedforglory.client;

public enum ServerEnvironment {
    LOCAL("10.1.1.21:10100", 15),
    BETA("beta.gameserver.example:10100", 15),
    LIVE("live.gameserver.example:10100", 15);
    
    private String address;
    private int port;

    ServerEnvironment(String address, int port) {
        this.address = address;
        this.port = port;
    }

    public String getAddress() {
        return this.address;
    }

    public int getPort() {
        return this.port;
    }
}
