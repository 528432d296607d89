package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.KingdomSummary;

class KingdomSelectListener3
implements com.prirevik.greedforglory.ui.popup.KingdomSelectListener3 {
    final TopKingdomsScreen screen;

    KingdomSelectListener3(TopKingdomsScreen topKingdomsScreen) {
        this.screen = topKingdomsScreen;
    }

    @Override
    public void onKingdomSelected(KingdomSummary kingdomSummary) {
        // Opens the selected kingdom's view screen with its first tab selected; kingdomSummary
        // must not be null.
        this.screen.game.pushScreen(new KingdomViewScreen(this.screen.game, kingdomSummary.id).selectFirstTab(this.screen), true);
    }
}
