/*
 * Handles a tap on a league row: pushes a KingdomViewScreen for the tapped kingdom's id, passing
 * the detail screen to selectFirstTab, with the push flag true.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.ui.popup.TopKingdomRowListener;

class LeagueEntryListener implements TopKingdomRowListener {
    final KingdomLeagueDetailScreen screen;

    LeagueEntryListener(KingdomLeagueDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onKingdomSelected(KingdomSummary kingdom) {
        screen.game.pushScreen(new KingdomViewScreen(screen.game, kingdom.id).selectFirstTab(screen), true);
    }
}
