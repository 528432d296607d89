/*
 * Banner action: opens the detail screen for the player's own league from getSettings(), using the
 * last active time as lastCheck. A null league shows the same error popup and silent ACRA report
 * as a null card click.
 */
package com.prirevik.greedforglory.dc.avatar;

import org.acra.ACRA;

import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.BannerActionCallback;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

class OpenLeagueListener implements BannerActionCallback {

    final KingdomLeagueScreen screen;

    OpenLeagueListener(KingdomLeagueScreen screen2) {
        screen = screen2;
    }

    @Override
    public void onAction() {
        if (screen.game.getCityState().getSettings() != null) {
            screen.game.pushScreen(new KingdomLeagueDetailScreen(screen.game, screen.game.getCityState().getSettings(), screen.game.getCityState().getLastActiveTime()), true);
        } else {
            ErrorPopup.showPersistent(Localization.getGenericString("ERROR_VIEW_KINGDOM_LEAGUE"), false);
            ACRA.getErrorReporter().handleSilentException(new Throwable("Kingdom League was null when opening league screen"));
        }
    }

}
