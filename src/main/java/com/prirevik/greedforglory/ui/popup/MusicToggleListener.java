/*
 * Applies the music switch: turns music on or off in the game's audio and stores the state under
 * "musicSettingKey", which OptionsWindow reads back as the switch's start state. It also sends the
 * state to the server as 1 or 0.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Preferences;

import com.prirevik.greedforglory.battlelog.SettingsSync;

class MusicToggleListener implements SwitchListener {

	final OptionsWindow window;
	final Preferences prefs;

	MusicToggleListener(OptionsWindow w, Preferences p) {
		this.window = w;
		this.prefs = p;

	}

	@Override
	public void onToggled(boolean newState) {
		this.window.game.getAudio().setMusicEnabled(newState);
		this.prefs.putBoolean("musicSettingKey", newState);
		this.prefs.flush();

		SettingsSync sync = new SettingsSync();
		sync.values.put("music", newState ? 1 : 0);
		this.window.game.getConnection().send(sync);

	}

}
