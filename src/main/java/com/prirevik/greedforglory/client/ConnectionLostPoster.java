/*
 * Runnable whose only job is to post a ConnectionLostTask to the libGDX application thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;

class ConnectionLostPoster implements Runnable {
    final CityBuilder owner;

    ConnectionLostPoster(CityBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Gdx.app.postRunnable(new ConnectionLostTask(this));
    }
}
