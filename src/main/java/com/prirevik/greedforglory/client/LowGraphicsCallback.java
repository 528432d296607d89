/*
 * Handles the answer to a low-graphics confirm dialog. On yes, it records the choice locally and
 * tells the server; on either answer, it closes the dialog.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.prirevik.greedforglory.battlelog.SettingsSync;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

class LowGraphicsCallback implements ConfirmCallback {
    final CityBuilder owner;
    final ConfirmDialog popup;

    LowGraphicsCallback(CityBuilder cityBuilder, ConfirmDialog confirmDialog) {
        this.owner = cityBuilder;
        this.popup = confirmDialog;
    }

    @Override // com.prirevik.greedforglory.ui.popup.ConfirmCallback
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            this.owner.audio.setHapticsEnabled(true);
            Preferences pref = Gdx.app.getPreferences("notification_prefs");
            // Stored under lowGraphicsSettingKey in notification_prefs; flush writes it out now
            // rather than waiting for a later save.
            pref.putBoolean("lowGraphicsSettingKey", true);
            pref.flush();
            SettingsSync sync = new SettingsSync();
            // The server gets the setting as lowGraphics = 1 inside a SettingsSync sent over the
            // owner's connection.
            sync.values.put("lowGraphics", 1);
            this.owner.connection.send(sync);
            this.popup.close();
            return;
        }
        // Declining changes nothing and only closes the dialog.
        this.popup.close();
    }
}
