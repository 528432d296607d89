/*
 * Runs one repeat step for RepeatClickListener and reschedules itself while the press is held and
 * onRepeat returns true.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.greedforglory.dc.support.SoundManager;
import com.badlogic.gdx.utils.Timer;

class RepeatTask extends Timer.Task {
    final RepeatClickListener owner;
    private Actor target;
    
    public RepeatTask(final RepeatClickListener owner, final Actor listenerActor) {
        this.owner = owner;
        this.target = listenerActor;
    }
    
    @Override
    public void run() {
        int times = 1;
        if (this.owner.lastTickMillis > 0L) {
            // times counts the delays that passed since the last tick, at least 1, so late timer
            // runs catch up. For example, 450 ms at tick count 2 (a 200 ms delay) gives 2.
            times = Math.max(1, (int)((System.currentTimeMillis() - this.owner.lastTickMillis) / this.owner.getRepeatDelay(this.owner.tickCount)));
        }
        this.owner.lastTickMillis = System.currentTimeMillis();
        if (this.owner.onRepeat(this.target, this.owner.tickCount, times)) {
            // The first tick plays no click sound.
            if (this.owner.tickCount > 0 && SoundManager.clickSound != null) {
                SoundManager.clickSound.play();
            }
            ++this.owner.tickCount;
            if (!this.owner.pressed) {
                return;
            }
            // These delays match getRepeatDelay, in seconds, for the new tick count.
            if (this.owner.tickCount > 15) {
                Timer.schedule(this, 0.02f);
            }
            else if (this.owner.tickCount > 8) {
                Timer.schedule(this, 0.05f);
            }
            else if (this.owner.tickCount > 3) {
                Timer.schedule(this, 0.1f);
            }
            else {
                Timer.schedule(this, 0.2f);
            }
        }
    }
}
