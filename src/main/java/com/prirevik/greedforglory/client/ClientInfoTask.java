/*
 * Sends the client info through CityBuilder.dispatchClientInfo unless the game is
 * idle-disconnected. A NetworkException is logged and swallowed, so a failed send never reaches
 * whatever runs this task.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.NetworkException;

class ClientInfoTask implements Runnable {
    final CityBuilder game;

    ClientInfoTask(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void run() {
        if (!this.game.idleDisconnected) {
            try {
                CityBuilder.dispatchClientInfo(this.game, true);
            } catch (NetworkException e) {
                Gdx.app.error(CityBuilder.logTag, "Failed to send client info and setup listeners", e);
            }
        }
    }
}
