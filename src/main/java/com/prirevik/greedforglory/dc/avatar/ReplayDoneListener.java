/*
 * Receives a building-update message from the connection and hands it to the render thread as a
 * ReplayDoneTask, which shows the message text and clears the battle log window's pending skirmish
 * flag.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.ui.popup.BattleLogWindow;

public class ReplayDoneListener implements MessageListener<BuildingUpdateHandlerMessage> {
    BattleLogWindow controller;

    public ReplayDoneListener(BattleLogWindow battleLogWindow) {
        this.controller = battleLogWindow;
    }

    @Override
    public void onMessage(Connection connection, BuildingUpdateHandlerMessage buildingUpdateHandlerMessage) {
        Gdx.app.postRunnable(new ReplayDoneTask(this, buildingUpdateHandlerMessage));
    }
}
