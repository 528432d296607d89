/*
 * Builds the splash UI and stops the logo timer only when the game reports it is not busy;
 * otherwise the run does nothing.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.PerfStats;

class LoadScreenFinishRunnable implements Runnable {
    final LoadScreenDelayRunnable parent;

    LoadScreenFinishRunnable(LoadScreenDelayRunnable ref) {
        parent = ref;
    }
    
    @Override
    public void run() {
        if (!parent.screen.game.isBusy()) {
            parent.screen.buildSplashUi();
            PerfStats.stop("PrirevikLoadScreen");
        }
    }
}
