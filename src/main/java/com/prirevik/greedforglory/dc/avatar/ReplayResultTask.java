package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

/**
 * Runs on the render thread; the popup always appears, and the return to the game screen happens only when the listener
 * was built with notify set.
 */
class ReplayResultTask implements Runnable {
    final ReplayResultListener parent;
    final BuildingUpdateHandlerMessage message;

    ReplayResultTask(ReplayResultListener replayResultListener, BuildingUpdateHandlerMessage buildingUpdateHandlerMessage) {
        this.parent = replayResultListener;
        this.message = buildingUpdateHandlerMessage;
    }

    @Override
    public void run() {
        ErrorPopup.showPersistent(this.message.text, false);
        if (this.parent.notify) {
            this.parent.game.popToGameScreen();
        }
    }
}
