/*
 * Closes its confirm popup on either answer and takes no other action.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmPopup;

class SimpleCallback implements ConfirmCallback {
    final CityBuilder owner;
    final ConfirmPopup popup;

    SimpleCallback(CityBuilder cityBuilder, ConfirmPopup confirmPopup) {
        this.owner = cityBuilder;
        this.popup = confirmPopup;
    }

    @Override // com.prirevik.greedforglory.ui.popup.ConfirmCallback
    public void onChoice(boolean confirmed) {
        this.popup.close();
    }
}
