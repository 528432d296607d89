package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.ExpeditionMessage;
import com.prirevik.network.messaging.Connection;
import com.prirevik.network.messaging.MessageListener;

class ExpeditionMessageHandler implements MessageListener<ExpeditionMessage> {

    ExpeditionMessageHandler(CityBuilder cb) {
        client = cb;
    }

    @Override
    public void onMessage(Connection connection, ExpeditionMessage msg) {
        // Deferred with postRunnable; the message reaches pendingCallbacks on the render thread
        // before the next frame.
        Gdx.app.postRunnable(new ExpeditionMessageAddTask(this, msg));
    }

    final CityBuilder client;

}
