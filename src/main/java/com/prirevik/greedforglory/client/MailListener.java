/*
 * Receives combat messages and posts a MailTask, so each one is added to the game's pending
 * callbacks on the render thread instead of the network thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class MailListener implements MessageListener<CombatMessage> {
    final CityBuilder game;

    MailListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, CombatMessage mail) {
        Gdx.app.postRunnable(new MailTask(this, mail));
    }
}
