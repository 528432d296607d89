package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.dc.ui.KingdomRowListener;

/**
 * Row handler: opens a KingdomViewScreen for the chosen kingdom's id.
 */
class KingdomSelectListener implements KingdomRowListener {
	final JoinKingdomScreen screen;
	KingdomSelectListener(JoinKingdomScreen screen) {
		this.screen = screen;
	}
	@Override
	public void onKingdomSelected(KingdomSummary kingdom) {
		screen.game.pushScreen(new KingdomViewScreen(screen.game, kingdom.id), true);
	}
}
