/*
 * Runs on the render thread: shows the message text in a persistent popup, then clears the
 * skirmish pending flag of the battle log window, reached through the listener.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

class ReplayDoneTask implements Runnable {
    final BuildingUpdateHandlerMessage message;
    final ReplayDoneListener handler;

    ReplayDoneTask(ReplayDoneListener replayDoneListener, BuildingUpdateHandlerMessage buildingUpdateHandlerMessage) {
        this.handler = replayDoneListener;
        this.message = buildingUpdateHandlerMessage;
    }

    @Override
    public void run() {
        ErrorPopup.showPersistent(this.message.text, false);
        this.handler.controller.setSkirmishPending(false);
    }
}
