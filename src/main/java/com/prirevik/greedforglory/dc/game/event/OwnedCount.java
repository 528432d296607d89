package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.battlelog.LevelStatus;

/**
 * A poolable message that holds a LevelStatus together with a count.
 */
public class OwnedCount extends PoolableMessage {
    private LevelStatus owner;
    private int count;

    public OwnedCount(LevelStatus owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    /**
     * Only the owner reference is cleared on reset; count keeps its last value.
     */
    @Override
    public void reset() {
        this.owner = null;
    }
}
