/*
 * Timer task that, when it fires, sets the held achievement entry's level to BRONZE. It changes
 * that shared Achievement object directly, so anyone else holding the entry sees the reset.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementLevel;

class RankResetTask extends Timer.Task {
    final AchievementClaimListener rank;
    final Achievement entry;

    RankResetTask(AchievementClaimListener rank, Achievement entry) {
        this.rank = rank;
        this.entry = entry;
    }

    @Override
    public void run() {
        this.entry.level = AchievementLevel.BRONZE;
    }
}
