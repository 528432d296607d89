package com.prirevik.greedforglory.dc.combat;

import com.prirevik.greedforglory.dc.game.entity.Entity;

/**
 * A {@link GameAction} that finishes once its timer has run out.
 */
public class DelayedEffect extends GameAction<Entity> {

    private int timer;

    public DelayedEffect() {
        // The target starts as null; EffectFactory.createCountdown sets it after the action is
        // obtained from a pool.
        super(null);
    }

    @Override
    public void update(long milliseconds) {
        // The compound subtraction narrows the long result back to int.
        timer -= milliseconds;
        // A timer that starts at zero or below finishes on the first update. For example, a timer
        // of 100 and a 130 ms update leave -30, so finish gets 30.
        if (timer <= 0) {
            // pass on the time spent past the end of the delay
            finish(-timer);
        }
    }

    /**
     * Adjusts the underlying timer variable that controls how long the
     * delay is.
     * 
     * @param setTo The new value in milliseconds that we should assume for our
     *            delay.
     */
    public void setTimer(int setTo) {
        timer = setTo;
    }

}
