/*
 * On the render thread, routes a kingdom member list to whichever of two screens is current: a
 * KingdomViewScreen shows the kingdom, and a MultiplayerBattleScreen shows it as a kingdom war.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.KingdomViewScreen;
import com.prirevik.greedforglory.dc.avatar.MultiplayerBattleScreen;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;

class KingdomMembersForwardTask implements Runnable {

	KingdomMembersForwardTask(KingdomMembersHandler fmh, ListKingdomMembersResponse faMessage) {
		outer = fmh;
		message = faMessage;
	}

	@Override
	public void run() {
		final Screen screen = outer.client.getScreen();
		// Any other screen, or none, leaves the response unused.
		if (screen instanceof KingdomViewScreen) {
			((KingdomViewScreen)screen).showKingdom(message);
		} else if (screen instanceof MultiplayerBattleScreen) {
			((MultiplayerBattleScreen)screen).showKingdomWar(message);
		}
	}

	final KingdomMembersHandler outer;
	final ListKingdomMembersResponse message;

}
