/*
 * Acts on the user's answer to the update popup. When accepted, it picks the update URL, launches
 * the game app for BOOSTER builds, and opens the URL through the browser bridge if there is one;
 * in every case the application then exits.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.ui.popup.UpdateListener;

class UpdateResultListener implements UpdateListener {
    final UpdateTask task;

    UpdateResultListener(UpdateTask task2) {
        this.task = task2;
    }

    @Override
    public void onResult(boolean completed) {
        if (completed) {
            // Builds without googleStore replace the server's URL with one chosen by screen
            // density: 2 or more gives xhdpi, 1.5 or more hdpi, 1 or more mdpi, and anything below
            // 1, such as 0.75, keeps the hdpi default.
            if (!this.task.handler.owner.googleStore) {
                float d = Gdx.graphics.getDensity();
                String density = "hdpi";
                if (d >= 2.0f) {
                    density = "xhdpi";
                } else if (d >= 1.5f) {
                    density = "hdpi";
                } else if (d >= 1.0f) {
                    density = "mdpi";
                }
                this.task.update.updateURL = "http://game.example/update/default.aspx?d=" + density;
            }
            if (BuildConfig.market == Market.BOOSTER) {
                this.task.handler.owner.launchGameApp(this.task.update.minVersion.intValue());
            }
            if (this.task.handler.owner.browserBridge != null) {
                this.task.handler.owner.browserBridge.openUrl(this.task.update.updateURL);
            }
        }
        // Runs whether or not the user accepted, so declining also closes the app.
        Gdx.app.exit();
    }
}
