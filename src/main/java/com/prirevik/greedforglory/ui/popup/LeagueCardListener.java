/*
 * Callback for a chosen league card and its end time.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.KingdomLeague;

public interface LeagueCardListener {
    public void onCardClicked(KingdomLeague league, long endTime);
}
