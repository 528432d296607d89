/*
 * Listens for expedition messages on the connection and defers each one to the render thread by
 * posting an ExpeditionMessageAddTask, which then queues it on the client's pendingCallbacks.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ExpeditionMessage;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class ExpeditionMessageHandler implements MessageListener<ExpeditionMessage> {

    ExpeditionMessageHandler(CityBuilder cb) {
        client = cb;
    }

    @Override
    public void onMessage(Connection connection, ExpeditionMessage msg) {
        Gdx.app.postRunnable(new ExpeditionMessageAddTask(this, msg));
    }

    final CityBuilder client;

}
