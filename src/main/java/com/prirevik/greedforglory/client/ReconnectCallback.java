/*
 * Closes the confirm popup after either answer. Only a yes first calls the owner's
 * flushSocialState; declining skips that call.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmPopup;

class ReconnectCallback implements ConfirmCallback {
    final CityBuilder owner;
    final ConfirmPopup popup;

    ReconnectCallback(CityBuilder cityBuilder, ConfirmPopup confirmPopup) {
        this.owner = cityBuilder;
        this.popup = confirmPopup;
    }

    @Override // com.prirevik.greedforglory.ui.popup.ConfirmCallback
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            this.owner.flushSocialState();
        }
        this.popup.close();
    }
}
