package com.prirevik.greedforglory.dc.avatar;

/**
 * Marks the splash as faded in and, if loading is already waiting for it, moves the phase to GAME.
 */
class SplashReadyRunnable implements Runnable {
    final LoadingScreen screen;

    SplashReadyRunnable(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.splashReady = true;
        if (screen.phase == LoadStage.WAITING_FOR_SPLASH) screen.phase = LoadStage.GAME;
    }
}
