/*
 * Timer task that, each time it fires, re-places units on StageBattleScreen with placeUnits(true).
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.utils.Timer;

class RefreshTimerTask
extends Timer.Task {
    final StageBattleScreen screen;

    RefreshTimerTask(StageBattleScreen stageBattleScreen) {
        this.screen = stageBattleScreen;
    }

    @Override
    public void run() {
        this.screen.placeUnits(true);
    }
}
