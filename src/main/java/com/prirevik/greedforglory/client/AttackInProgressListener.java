/*
 * Receives AttackInProgress messages from the connection and posts each one as an
 * AttackInProgressTask. CityBuilder's popup fields are then changed on the libGDX application
 * thread, not on the thread that delivered the message.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.AttackInProgress;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class AttackInProgressListener implements MessageListener<AttackInProgress> {
    final CityBuilder owner;

    AttackInProgressListener(CityBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Connection connection, AttackInProgress message) {
        Gdx.app.postRunnable(new AttackInProgressTask(this, message));
    }
}
