/*
 * Turns a tab selection into a new screen pushed onto the game, choosing whose kingdom it shows
 * and whether it offers an ATTACK tab.
 */
package com.prirevik.greedforglory.dc.avatar;

class WarTabSelectionHandler implements WarTabListener {
	final TabbedScreen tabScreen;
	
	final long attackerId;
	final long battleId;
	
	WarTabSelectionHandler(TabbedScreen screen, long attackerId, long battleId) {
		tabScreen = screen;
		this.attackerId = attackerId;
		this.battleId = battleId;
	}

	@Override
	public void onTabSelected(WarTab tabType) {
		if (tabScreen.tabs.length == 1 && tabScreen.selectedTab == 0) {
			return;
		}
		
		long kingdomId = tabScreen.game.getCityState().getKingdom();
		if (attackerId > 0) {
			kingdomId = attackerId;
		}
		
		// With the player's kingdom 5, an attackerId of 0 or 5 counts as the player's; 9 shows
		// kingdom 9 and leaves ATTACK out of the next screen's tabs.
		boolean isPlayerKingdom = (attackerId <= 0 || attackerId == tabScreen.game.getCityState().getKingdom());
		
		switch (tabType) {
		case SUMMARY:
			if (isPlayerKingdom) {
				tabScreen.game.pushScreen(new WarSummaryView(tabScreen.game, kingdomId, battleId, WarTab.SUMMARY, WarTab.ATTACK, WarTab.REPLAYS), false);
			} else {
				tabScreen.game.pushScreen(new WarSummaryView(tabScreen.game, kingdomId, battleId, WarTab.SUMMARY, WarTab.REPLAYS), false);
			}
			break;
		case ATTACK:
			// Always opens on the player's own kingdom, whatever attackerId is.
			tabScreen.game.pushScreen(new WarSummaryScreen(tabScreen.game, tabScreen.game.getCityState().getKingdom(), battleId), false);
			break;
		case REPLAYS:
			if (isPlayerKingdom) {
				tabScreen.game.pushScreen(new WarReplaysScreen(tabScreen.game, kingdomId, battleId, WarTab.SUMMARY, WarTab.ATTACK, WarTab.REPLAYS), false);
			} else {
				tabScreen.game.pushScreen(new WarReplaysScreen(tabScreen.game, kingdomId, battleId, WarTab.SUMMARY, WarTab.REPLAYS), false);
			}
			break;
		// FIND_MATCH lands here and pushes nothing.
		default:
			break;
		}
	}

}
