/*
 * Opens a KingdomViewScreen for the selected kingdom's id with its first tab chosen and this
 * ranking screen passed along, and shows it through pushScreen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.KingdomSummary;

class TopKingdomSelectListener
implements com.prirevik.greedforglory.ui.popup.TopKingdomRowListener {
    final TopKingdomsScreen screen;

    TopKingdomSelectListener(TopKingdomsScreen topKingdomsScreen) {
        this.screen = topKingdomsScreen;
    }

    @Override
    public void onKingdomSelected(KingdomSummary kingdomSummary) {
        this.screen.game.pushScreen(new KingdomViewScreen(this.screen.game, kingdomSummary.id).selectFirstTab(this.screen), true);
    }
}
