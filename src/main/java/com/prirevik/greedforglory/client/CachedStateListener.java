package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.CachedState;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class CachedStateListener implements MessageListener<CachedState> {
    final CityBuilder game;

    CachedStateListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, CachedState message) {
        // Applied directly on the calling thread. Without a game screen it is held in
        // pendingGameUpdate, replacing any earlier one.
        if (this.game.gameScreen != null) {
            this.game.gameScreen.applyCachedState(message);
        } else {
            this.game.pendingCachedState = message;
        }
    }
}
