/*
 * Creates low-priority threads for the client's scheduler, wrapping each one's work in
 * SendTaskWrapper so that any exception escaping it is caught and logged.
 */
package com.prirevik.greedforglory.dc.model;

import java.util.concurrent.ThreadFactory;

/**
 * Factory to create threads for sending thread
 * 
 */
class SendThreadFactory implements ThreadFactory {

    final ServerClient client;

    SendThreadFactory(ServerClient client) {
        this.client = client;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread toReturn = new Thread(new SendTaskWrapper(this, r));
        toReturn.setPriority(Thread.MIN_PRIORITY);
        return toReturn;
    }
}
