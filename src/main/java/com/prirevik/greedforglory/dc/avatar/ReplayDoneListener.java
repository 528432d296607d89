package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.net.Connection;
import com.prirevik.common.net.ResponseHandler;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.ui.popup.BattleLogWindow;

/**
 * Handles a BuildingUpdateHandlerMessage reply for the battle log window, posting the UI work to
 * the render thread.
 */
public class ReplayDoneListener implements ResponseHandler<BuildingUpdateHandlerMessage> {
    BattleLogWindow controller;

    public ReplayDoneListener(BattleLogWindow battleLogWindow) {
        this.controller = battleLogWindow;
    }

    @Override
    public void onResponse(Connection connection, BuildingUpdateHandlerMessage buildingUpdateHandlerMessage) {
        Gdx.app.postRunnable(new ReplayDoneTask(this, buildingUpdateHandlerMessage));
    }
}
