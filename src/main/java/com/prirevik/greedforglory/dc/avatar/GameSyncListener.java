/*
 * Flushes the game's purchases whenever an offer action fires on a BuildScreen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.ui.popup.OfferActionListener;

class GameSyncListener implements OfferActionListener {
    final BuildScreen screen;
	
    GameSyncListener(BuildScreen screen) {
	    this.screen = screen;
    }

	@Override
	public void perform() {
    	screen.game.flushPurchases();
	}

}
