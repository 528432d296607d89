/*
 * Runs when the logo fade-out ends. It posts the finish step to the app's runnable queue, so the
 * step runs on a later render-thread pass.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;

class LoadScreenDelayRunnable implements Runnable {
    final LoadingScreen screen;

    LoadScreenDelayRunnable(LoadingScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void run() {
        Gdx.app.postRunnable(new LoadScreenFinishRunnable(this));
    }
}
