/*
 * Reacts to the low-graphics switch. It asks the player whether to reload now, then saves the new
 * state locally and sends it to the server as a 0 or 1 setting.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Preferences;

import com.prirevik.greedforglory.battlelog.SettingsSync;
import com.prirevik.greedforglory.dc.support.Localization;

class LowGraphicsToggleListener implements SwitchListener {
	final OptionsWindow window;
	final Preferences prefs;

	LowGraphicsToggleListener(OptionsWindow w, Preferences p) {
		this.window = w;
		this.prefs = p;

	}

	@Override
	public void onToggled(boolean newState) {
		ConfirmDialog reloadPopup = new ConfirmDialog(this.window.game, Localization.getGenericString("LOW_GRAPHICS_MODE_TITLE"), this.window.assets, "popup_info", Localization.getGenericString("LOW_PERFORMANCE_SWITCH_MESSAGE"), Localization.getGenericString("RELOAD"), Localization.getGenericString("RELOAD_LATER"), "orange_button", "red_button");
        reloadPopup.show(this.window.game.getStage());
        // The ReloadPromptCallback is given the dialog so it can close the dialog after either
        // answer.
        reloadPopup.setListener(new ReloadPromptCallback(this, reloadPopup));

		this.window.game.getAudio().setHapticsEnabled(newState);
		this.prefs.putBoolean("lowGraphicsSettingKey", newState);
		// Flushing right away saves the key that OptionsWindow reads for this switch's starting
		// state next time.
		this.prefs.flush();

		SettingsSync sync = new SettingsSync();
		sync.values.put("lowGraphics", newState ? 1 : 0);
		this.window.game.getConnection().send(sync);

	}

}
