/*
 * On run, hands the kingdom search results to the current screen if it is a KingdomSearchScreen;
 * on any other screen the results are dropped.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.KingdomSearchScreen;
import com.prirevik.greedforglory.battlelog.SearchKingdomsResponse;

class ScreenCallbackTask implements Runnable {
    final SearchKingdomsHandler owner;
    final SearchKingdomsResponse data;

    ScreenCallbackTask(SearchKingdomsHandler searchKingdomsHandler, SearchKingdomsResponse searchKingdomsResponse) {
        this.owner = searchKingdomsHandler;
        this.data = searchKingdomsResponse;
    }

    @Override // java.lang.Runnable
    public void run() {
        Screen currentScreen = this.owner.client.getScreen();
        // The screen is checked when the task runs, not when the response arrived, so leaving the
        // search screen in between discards the results.
        if (currentScreen instanceof KingdomSearchScreen) {
            ((KingdomSearchScreen) currentScreen).showResults(this.data.results);
        }
    }
}
