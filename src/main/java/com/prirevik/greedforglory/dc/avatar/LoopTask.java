/*
 * Timer task, scheduled by AbilityListener, that starts the screen's channel sound looping, or
 * does nothing if none is loaded.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.utils.Timer.Task;

class LoopTask extends Task {
    
    final AbilityListener owner;
    
    LoopTask(AbilityListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.screen.channelLoop != null) {
            owner.screen.channelLoop.loop();
        }
    }
}
