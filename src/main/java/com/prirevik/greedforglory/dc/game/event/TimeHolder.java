/*
 * A poolable message carrying one time value; reset sets it back to 0, the same value the
 * no-argument constructor leaves.
 */
package com.prirevik.greedforglory.dc.game.event;

public class TimeHolder extends PoolableMessage {

    private long time;

    public TimeHolder() {

    }

    public TimeHolder(long time) {
        this.setTime(time);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void reset() {
        this.time = 0;
    }

}
