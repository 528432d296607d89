package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.battlelog.Achievement2;
import com.prirevik.greedforglory.dc.game.entity.Session2;

/**
 * Callbacks receiving a session, an achievement and an int timer type; applyKingdomBuilder calls
 * onRemoved with timer type 1.
 */
public interface KingdomEventListener {
    void onAdded(Session2 cityState, Achievement2 kingdomBuilder, int timerType);

    void onRemoved(Session2 cityState, Achievement2 kingdomBuilder, int timerType);
}
