/*
 * Turns a selected tab into a new screen pushed with flag false, using the owning screen's game
 * for both state and the push.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

class TabNavigator implements KingdomTabListener {
    final KingdomTabScreen screen;

    TabNavigator(KingdomTabScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTabSelected(KingdomTab tab) {
        switch (tab) {
        case TOP_KINGDOMS:
            screen.game.pushScreen(new TopKingdomsScreen(screen.game), false);
            break;
        case TOP_PLAYERS:
            screen.game.pushScreen(new TopPlayersScreen(screen.game), false);
            break;
        case KINGDOM_LEAGUES:
            screen.game.pushScreen(new KingdomLeagueScreen(screen.game), false);
            break;
        case JOIN_KINGDOM:
            // a castle still at level 0 has to be unlocked before joining
            TimedEntity pCastle = KingdomUtils.findCastle(screen.game.getGameScreen().getWorld());
            // A null castle also leads to JoinKingdomScreen; only a found castle at level 0 leads
            // to unlocking.
            if (pCastle != null && pCastle.getLevel() == 0) {
                screen.game.pushScreen(new UnlockKingdomScreen(screen.game), false);
            } else {
                screen.game.pushScreen(new JoinKingdomScreen(screen.game), false);
            }
            break;
        case MY_KINGDOM:
            // Opens the player's own kingdom by the id from the city state.
            screen.game.pushScreen(new KingdomViewScreen(screen.game, screen.game.getCityState().getKingdom()), false);
            break;
        case SEARCH_KINGDOMS:
            screen.game.pushScreen(new KingdomSearchScreen(screen.game), false);
            break;
        // EDIT_KINGDOM and CHOOSE_FLAG have no case and do nothing.
        default:
            break;
        }
    }
}
