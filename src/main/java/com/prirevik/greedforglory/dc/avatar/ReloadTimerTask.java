package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.utils.Timer;

/**
 * Timer task that calls placeUnits(true) on the attack screen.
 */
class ReloadTimerTask
extends Timer.Task {
    final AttackScreen2 screen;

    ReloadTimerTask(AttackScreen2 attackScreen2) {
        this.screen = attackScreen2;
    }

    @Override
    public void run() {
        this.screen.placeUnits(true);
    }
}
