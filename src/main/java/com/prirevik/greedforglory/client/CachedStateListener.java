package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.CachedState;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class CachedStateListener implements MessageListener<CachedState> {
    final CityBuilder game;

    CachedStateListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, final CachedState message) {
        // Posted, so the prompt is shown on the render thread. Without a game screen it is held in
        // pendingCachedState, replacing any earlier one.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (game.gameScreen != null) {
                    game.gameScreen.applyCachedState(message);
                } else {
                    game.pendingCachedState = message;
                }
            }
        });
    }
}
