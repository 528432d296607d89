/*
 * Callbacks on a session's event listener; KingdomBuilderManager calls onRemoved with
 * SOCIAL_SCIENCE and 1 after a successful builder apply.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.dc.game.entity.Session;

public interface KingdomEventListener {
    void onAdded(Session cityState, AchievementType kingdomBuilder, int timerType);

    void onRemoved(Session cityState, AchievementType kingdomBuilder, int timerType);
}
