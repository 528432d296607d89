/*
 * Opens the detail screen for a clicked league card. A null league shows an error popup and sends
 * a silent ACRA report instead of pushing a screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import org.acra.ACRA;

import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.LeagueCardListener;

class LeagueTierListener implements LeagueCardListener {
    final KingdomLeagueScreen screen;

    LeagueTierListener(KingdomLeagueScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCardClicked(KingdomLeague league, long tagetScore) {
        if (league != null) {
            if (league == KingdomLeague.TOP_DIAMOND) {
                // TOP_DIAMOND requests use the game's last sync time as lastCheck; every other
                // league uses the city state's last active time.
                screen.game.pushScreen(new KingdomLeagueDetailScreen(screen.game, league, screen.game.getLastSyncTime()), true);
            } else {
                screen.game.pushScreen(new KingdomLeagueDetailScreen(screen.game, league, screen.game.getCityState().getLastActiveTime()), true);
            }
        } else {
            ErrorPopup.showPersistent(Localization.getGenericString("ERROR_VIEW_KINGDOM_LEAGUE"), false);
            ACRA.getErrorReporter().handleSilentException(new Throwable("Kingdom League was null when opening league screen"));
        }
    }
}
