/*
 * Opens the detail screen for a kingdom chosen from the search results by pushing a
 * KingdomViewScreen for that kingdom's id onto the owning screen's game.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.ui.popup.KingdomSearchSelectListener;

class KingdomSearchSelectListenerImpl implements KingdomSearchSelectListener {
    final KingdomSearchScreen screen;

    KingdomSearchSelectListenerImpl(KingdomSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onKingdomSelected(KingdomSummary kingdom) {
        screen.game.pushScreen(new KingdomViewScreen(screen.game, kingdom.id), true);
    }
}
