/*
 * On the render thread, passes the kingdom data to the current screen if it is a
 * TopKingdomsScreen; otherwise it is dropped, since nothing here stores it elsewhere.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.TopKingdomsScreen;
import com.prirevik.greedforglory.battlelog.KingdomData;

class KingdomDataForwardTask implements Runnable {

	KingdomDataForwardTask(KingdomDataHandler fhmh, KingdomData kdMessage) {
		outer = fhmh;
		message = kdMessage;
	}

	@Override
	public void run() {
		final Screen c = outer.client.getScreen();
		if (c instanceof TopKingdomsScreen) {
			((TopKingdomsScreen)c).setKingdomData(message);
		}
	}
	
	final KingdomDataHandler outer;
	final KingdomData message;

}
