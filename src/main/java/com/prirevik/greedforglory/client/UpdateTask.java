/*
 * A runnable that presents a server update notice. If popups are ready, it shows an UpdatePopup
 * with the localized title and the update message, and UpdateResultListener acts on the answer.
 * Otherwise it saves the notice as a pending RefreshRequest of type UPDATE.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.UpdateClient;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.RefreshRequest;
import com.prirevik.greedforglory.dc.support.RefreshType;
import com.prirevik.greedforglory.ui.popup.UpdatePopup;

class UpdateTask implements Runnable {
    final ReadyHandler handler;
    final UpdateClient update;

    UpdateTask(ReadyHandler handler2, UpdateClient update2) {
        this.handler = handler2;
        this.update = update2;
    }

    @Override
    public void run() {
        if (this.handler.owner.popupsReady) {
            UpdatePopup popup = new UpdatePopup(this.handler.owner, Localization.getGenericString("UPDATE_TITLE"), this.handler.owner.uiSkin, "default", this.update.message);
            popup.setListener(new UpdateResultListener(this));
            popup.show(this.handler.owner.getStage());
        } else if (this.handler.owner.pendingPopup == null) {
            // Popups are not ready yet; remember the update so it can be shown later.
            this.handler.owner.pendingPopup = new RefreshRequest();
            this.handler.owner.pendingPopup.type = RefreshType.UPDATE;
            // The URL, message and minVersion are copied under these keys, the same three fields
            // the popup path uses.
            this.handler.owner.pendingPopup.params.put("updateURL", this.update.updateURL);
            this.handler.owner.pendingPopup.params.put("message", this.update.message);
            this.handler.owner.pendingPopup.params.put("minVersion", this.update.minVersion);
        }
    }
}
