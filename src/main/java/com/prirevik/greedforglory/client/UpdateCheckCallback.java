/*
 * Handles the update prompt's result. On yes, it reads the update address and minimum version from
 * the pending popup, launches the game app on the booster market, and opens the address in a
 * browser. On either answer, it clears the pending popup and exits the app.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.ui.popup.UpdateListener;

class UpdateCheckCallback implements UpdateListener {
    final CityBuilder owner;

    UpdateCheckCallback(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    @Override // com.prirevik.greedforglory.ui.popup.UpdateListener
    public void onResult(boolean result) {
        if (result) {
            // Both params must be read before pendingPopup is cleared below; reading them
            // afterwards would dereference null.
            String redir = (String) this.owner.pendingPopup.params.get("updateURL");
            Integer market = (Integer) this.owner.pendingPopup.params.get("minVersion");
            this.owner.pendingPopup = null;
            if (!this.owner.googleStore) {
                // Same density labels as the market dialog: 2.0 and up gives xhdpi, 1.0 up to 1.5
                // gives mdpi, and other values give hdpi. This address replaces the popup's
                // updateURL.
                String dpiString = "hdpi";
                float density = Gdx.graphics.getDensity();
                if (density >= 2.0f) {
                    dpiString = "xhdpi";
                } else if (density < 1.5f) {
                    dpiString = density >= 1.0f ? "mdpi" : "hdpi";
                }
                redir = "http://updates.example/update/default.aspx?d=" + dpiString;
            }
            if (BuildConfig.market == Market.BOOSTER) {
                this.owner.launchGameApp(market.intValue());
            }
            if (this.owner.browserBridge != null) {
                this.owner.browserBridge.openUrl(redir);
            }
        } else {
            this.owner.pendingPopup = null;
        }
        // Exit runs on both answers, after any launch or browser request has been issued.
        Gdx.app.exit();
    }
}
