/*
 * Pairs an obstacle with a timer type in a poolable message. The no-argument constructor leaves
 * both null until the setters fill them, and reset clears both so a pooled instance holds no stale
 * obstacle.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.dc.game.entity.TimerType;

public class TargetPair extends PoolableMessage {

    private Obstacle first;
    private TimerType second;

    public TargetPair() {

    }

    public TargetPair(Obstacle first, TimerType second) {
        this.setFirst(first);
        this.setSecond(second);
    }

    public void setFirst(Obstacle first) {
        this.first = first;
    }

    public TimerType getSecond() {
        return second;
    }

    public void setSecond(TimerType second) {
        this.second = second;
    }

    @Override
    public void reset() {
        this.first = null;
        this.second = null;
    }

}
