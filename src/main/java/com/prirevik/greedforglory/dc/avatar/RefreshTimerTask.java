package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.utils.Timer;

/**
 * Timer task that runs placeUnits(true) on the battle screen when it fires.
 */
class RefreshTimerTask
extends Timer.Task {
    final BattleScreen2 screen;

    RefreshTimerTask(BattleScreen2 battleScreen2) {
        this.screen = battleScreen2;
    }

    @Override
    public void run() {
        this.screen.placeUnits(true);
    }
}
