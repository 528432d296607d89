/*
 * Timer task that calls placeUnits(true) on the practice battle screen each time it runs.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.utils.Timer;

class ReloadTimerTask
extends Timer.Task {
    final BattleScreenB screen;

    ReloadTimerTask(BattleScreenB attackScreen2) {
        this.screen = attackScreen2;
    }

    @Override
    public void run() {
        this.screen.placeUnits(true);
    }
}
