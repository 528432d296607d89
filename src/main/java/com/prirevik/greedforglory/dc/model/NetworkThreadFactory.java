/*
 * Creates low-priority threads for the client's network executor, wrapping each one's work in
 * NetworkTaskWrapper so that any exception escaping it is caught and logged.
 */
package com.prirevik.greedforglory.dc.model;

import java.util.concurrent.ThreadFactory;

/**
 * Factory to create threads for the network executor
 * 
 */
class NetworkThreadFactory implements ThreadFactory {

    final ServerClient client;

    NetworkThreadFactory(ServerClient client) {
        this.client = client;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread toReturn = new Thread(new NetworkTaskWrapper(this, r));
        toReturn.setPriority(Thread.MIN_PRIORITY);

        return toReturn;
    }
}
