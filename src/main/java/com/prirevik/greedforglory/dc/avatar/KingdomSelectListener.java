/*
 * Row listener for the join screen. Selecting a kingdom pushes a KingdomViewScreen for that
 * kingdom's id, with true passed to pushScreen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.KingdomSummary;

class KingdomSelectListener implements com.prirevik.greedforglory.ui.popup.KingdomSelectListener {
	final JoinKingdomScreen screen;
	KingdomSelectListener(JoinKingdomScreen screen) {
		this.screen = screen;
	}
	@Override
	public void onKingdomSelected(KingdomSummary kingdom) {
		screen.game.pushScreen(new KingdomViewScreen(screen.game, kingdom.id), true);
	}
}
