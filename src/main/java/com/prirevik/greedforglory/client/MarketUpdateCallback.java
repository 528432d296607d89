/*
 * On confirm, opens an update page through the owner's browser bridge and closes the dialog; on
 * decline, it just closes. The store listing built from the package name is used when googleStore
 * is set. Otherwise it uses a fixed update address tagged with a screen-density label.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

class MarketUpdateCallback implements ConfirmCallback {
    final CityBuilder owner;
    final ConfirmDialog popup;

    MarketUpdateCallback(CityBuilder cityBuilder, ConfirmDialog confirmDialog) {
        this.owner = cityBuilder;
        this.popup = confirmDialog;
    }

    @Override // com.prirevik.greedforglory.ui.popup.ConfirmCallback
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            String redir = String.format("market://details?id=%1$s", this.owner.userSession.getPackageName());
            if (!this.owner.googleStore) {
                // Density label trace: 2.0 or more gives xhdpi, 1.5 up to 2.0 stays hdpi, 1.0 up
                // to 1.5 gives mdpi, and below 1.0 falls back to hdpi.
                String dpiString = "hdpi";
                float density = Gdx.graphics.getDensity();
                if (density >= 2.0f) {
                    dpiString = "xhdpi";
                } else if (density < 1.5f) {
                    dpiString = density >= 1.0f ? "mdpi" : "hdpi";
                }
                redir = "http://updates.example/update/default.aspx?d=" + dpiString;
            }
            // With no browser bridge nothing opens, but the dialog still closes below.
            if (this.owner.browserBridge != null) {
                this.owner.browserBridge.openUrl(redir);
            }
        }
        this.popup.close();
    }
}
