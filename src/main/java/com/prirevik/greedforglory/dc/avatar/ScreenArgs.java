/*
 * Holds a battle scene, a battlelog Action and a start time together as one value. The fields are
 * package-private and final.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.Action;

public class ScreenArgs {

    final BattleScene screen;
    final long startTime;
    final Action unit;

    public ScreenArgs(BattleScene screen, Action unit, long startTime) {
        this.screen = screen;
        this.unit = unit;
        this.startTime = startTime;
    }
}
