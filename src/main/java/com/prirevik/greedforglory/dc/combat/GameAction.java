/*
 * Base for pooled actions that advance in milliseconds. Finish marks an action done and records
 * its unused time, and retain and release count references to decide when the action goes back to
 * the pool given by setPool.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.prirevik.greedforglory.dc.game.entity.Entity;

/**
 * Base class for pooled actions that are stepped over time on a game object.
 */
public abstract class GameAction<T extends Entity> implements Poolable {
    protected boolean finished = false;
    protected boolean started = false;

    /**
     * Leftover milliseconds reported by finish, so a caller can hand them to the next action.
     */
    protected long remaining = 0;

    protected T target;
    private int refCount = 0;

    public static int createdCount = 0;

    private Pool pool;

    public GameAction(T target) {
        this.target = target;
    }

    public abstract void update(long deltaTimeMS);

    @Override
    public void reset() {
        this.finished = false;
        this.started = false;
        this.remaining = 0;
        this.refCount = 0;

        this.target = null;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public boolean getStarted() {
        return this.started;
    }

    public long getRemaining() {
        return this.remaining;
    }

    protected void finish(long remaining) {
        this.finished = true;
        this.started = false;
        this.remaining = remaining;
    }

    public void start() {
        this.started = true;
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    /**
     * Clearing pool after free makes a repeat call do nothing, so this path frees an action at
     * most once.
     */
    public void returnToPool() {
        if (this.pool != null) {
            this.pool.free(this);
            this.pool = null;
        }
    }

    public void retain() {
        this.refCount++;
    }

    /**
     * Frees the action once the count reaches zero or below, so a release without a prior retain
     * frees it immediately.
     */
    public void release() {
        this.refCount--;
        if (this.refCount <= 0) {
            this.returnToPool();
        }
    }

}
