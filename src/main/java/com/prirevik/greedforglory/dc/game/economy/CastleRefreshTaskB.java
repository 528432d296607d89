/*
 * Timer task whose each run sends BattleResolver's interim report.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.utils.Timer;

final class CastleRefreshTaskB extends Timer.Task {

    @Override
    public void run() {
        BattleResolver.sendInterimReport();
    }

}
