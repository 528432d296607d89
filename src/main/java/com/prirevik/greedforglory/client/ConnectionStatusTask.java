/*
 * Runs on the render thread and turns one status message into a popup. A disconnect gets the
 * owner's reload popup, and any other type gets an error popup.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.ConnectionStatusType;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

class ConnectionStatusTask implements Runnable {
    final ConnectionStatusHandler owner;
    final BuildingUpdateHandlerMessage status;

    ConnectionStatusTask(ConnectionStatusHandler connectionStatusHandler, BuildingUpdateHandlerMessage buildingUpdateHandlerMessage) {
        this.owner = connectionStatusHandler;
        this.status = buildingUpdateHandlerMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The early return keeps a disconnect from also showing the error popup. The message text
        // becomes the popup body, and the title is the localized CONNECTION_LOST string.
        if (this.status.type == ConnectionStatusType.DISCONNECT) {
            this.owner.owner.showReloadPopup(Localization.getGenericString("CONNECTION_LOST"), this.status.text, "timeOffline");
            return;
        }
        // The second argument is true just for STICKY, which makes that popup persistent; every
        // other type passes false.
        ErrorPopup.showPersistent(this.status.text, this.status.type == ConnectionStatusType.STICKY);
    }
}
