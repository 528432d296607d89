/*
 * Posted from LoadingScreen's GAME phase. It starts the game-assets timer, resets the phase
 * progress baseline and flushes the game's pending actions.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.PerfStats;

class GameAssetsRunnable implements Runnable {
    final LoadingScreen screen;

    GameAssetsRunnable(LoadingScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void run() {
        PerfStats.start("Loading.gameAssets");
        screen.lastProgress = 0;
        screen.game.flushPendingActions();
    }
}
