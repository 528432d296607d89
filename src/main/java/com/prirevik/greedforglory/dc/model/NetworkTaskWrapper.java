package com.prirevik.greedforglory.dc.model;

import com.badlogic.gdx.Gdx;

/**
 * Wrapper to make sure all exceptions are caught. Logs the error message to the console.
 */
class NetworkTaskWrapper implements Runnable {

    final NetworkThreadFactory threadFactory;
    final Runnable delegate;

    NetworkTaskWrapper(NetworkThreadFactory threadFactory, Runnable delegate) {
        this.threadFactory = threadFactory;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        try {
            delegate.run();
        } catch (Exception e) {
            Gdx.app.error(ServerClient.TAG, "Problem in Executor Thread", e);
        }
    }
}
