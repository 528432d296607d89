package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.AchievementLevel;

/**
 * Holds a popup and a tier so that setTier can be called when run.
 */
class DeferredAction implements Runnable {
    final AchievementPopup owner;
    final AchievementLevel action;

    DeferredAction(AchievementPopup owner, AchievementLevel action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        this.owner.setTier(this.action);
    }
}
