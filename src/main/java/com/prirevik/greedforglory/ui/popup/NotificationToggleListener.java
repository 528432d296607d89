/*
 * Applies the notifications switch to the notification scheduler, which is also where
 * OptionsWindow reads the switch's start state. It syncs 1 or 0 to the server and writes nothing
 * to local preferences.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.SettingsSync;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;

class NotificationToggleListener implements SwitchListener {
	final OptionsWindow window;

	NotificationToggleListener(OptionsWindow w) {
		this.window = w;

	}

	@Override
	public void onToggled(boolean newState) {
		NotificationScheduler.setEnabled(newState);
		SettingsSync sync = new SettingsSync();
		sync.values.put("notifications", newState ? 1 : 0);
		this.window.game.getConnection().send(sync);
	}

}
