/*
 * Hands each building-update message from the connection to the render thread as a
 * ReplayResultTask. There, the game and notify flag kept here decide whether the popup is followed
 * by a return to the game screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;

public class ReplayResultListener implements MessageListener<BuildingUpdateHandlerMessage> {
    CityBuilder game;
    final boolean notify;

    public ReplayResultListener(CityBuilder game, boolean notify) {
        this.game = game;
        this.notify = notify;
    }

    @Override
    public void onMessage(Connection connection, BuildingUpdateHandlerMessage buildingUpdateHandlerMessage) {
        Gdx.app.postRunnable(new ReplayResultTask(this, buildingUpdateHandlerMessage));
    }
}
