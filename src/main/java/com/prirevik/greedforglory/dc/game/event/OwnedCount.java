package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.battlelog.KingdomInfo2;

/**
 * A poolable message that holds a KingdomInfo2 together with a count.
 */
public class OwnedCount extends PoolableMessage {
    private KingdomInfo2 owner;
    private int count;

    public OwnedCount(KingdomInfo2 owner, int count) {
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
