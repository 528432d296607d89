package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.utils.Timer.Task;

class ReadyTimerTask extends Task {

    final TutorialOrcAttackScreen screen;
    
    ReadyTimerTask(TutorialOrcAttackScreen screen) {
        this.screen = screen;
    }
    
    /**
     * Runs five seconds after loadSceneAssets schedules it, and starts the camera pull-back in render.
     */
    @Override
    public void run() {
        screen.spawnReady = true;
    }
    
}
