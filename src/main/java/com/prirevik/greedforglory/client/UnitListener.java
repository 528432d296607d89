/*
 * Receives kingdom messages and posts a UnitTask, so status changes to held battle records are
 * made on the render thread, not the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.KingdomMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class UnitListener implements MessageListener<KingdomMessage> {
    final CityBuilder game;

    UnitListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, KingdomMessage message) {
        Gdx.app.postRunnable(new UnitTask(this, message));
    }
}
