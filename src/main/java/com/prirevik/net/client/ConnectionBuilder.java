package com.prirevik.net.client;

import java.util.concurrent.ExecutorService;

/**
 * Collects the settings of a connection; build() makes it, open() on it connects.
 */
public class ConnectionBuilder {
    final MessageFactory factory;
    String host;
    int port;
    ExecutorService executor;
    int connectTimeout;
    int readTimeout;
    boolean tcpNoDelay;
    Class<? extends DataWrapper> wrapper;
    ConnectionStateListener listener;

    public ConnectionBuilder(MessageFactory factory) {
        this.factory = factory;
    }

    public ConnectionBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public ConnectionBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    /**
     * The executor the received messages are handed to the handlers on.
     */
    public ConnectionBuilder setExecutor(ExecutorService executor) {
        this.executor = executor;
        return this;
    }

    public ConnectionBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /**
     * 0 waits for data for ever.
     */
    public ConnectionBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public ConnectionBuilder setTcpNoDelay(boolean tcpNoDelay) {
        this.tcpNoDelay = tcpNoDelay;
        return this;
    }

    /**
     * Each connection makes its own wrapper of this class, so its state starts fresh.
     */
    public ConnectionBuilder setWrapper(Class<? extends DataWrapper> wrapper) {
        this.wrapper = wrapper;
        return this;
    }

    public ConnectionBuilder setListener(ConnectionStateListener listener) {
        this.listener = listener;
        return this;
    }

    public Connection build() throws NetworkException {
        try {
            return new Connection(this, wrapper.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new NetworkException("Could not create the wrapper " + wrapper.getName(), e);
        }
    }
}
