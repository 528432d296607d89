/*
 * Delivers a city map message to the current screen on the render thread: a CrossroadsScreen shows
 * its rewards, and with any other screen the message is dropped.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.CrossroadsScreen;
import com.prirevik.greedforglory.battlelog.CityMapMessage;

class CityMapForwardTask implements Runnable {

	CityMapForwardTask(CityMapMessageHandler cmh, CityMapMessage cjMessage) {
		outer = cmh;
		message = cjMessage;
	}

	@Override
	public void run() {
		// The screen is read when the task runs, not when the message arrived.
		final Screen screen = outer.client.getScreen();
		if (screen instanceof CrossroadsScreen) {
			((CrossroadsScreen)screen).showRewards(message);
		}
	}

	final CityMapMessageHandler outer;
	final CityMapMessage message;

}
