/*
 * A poolable message that pairs a Mover with a level.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Mover;

public class UnitLevel extends PoolableMessage {

    private Mover unit;
    private int level;

    public Mover getUnit() {
        return unit;
    }

    public void setUnit(Mover unit) {
        this.unit = unit;
    }

    @Override
    public void reset() {
        this.unit = null;
        // Reset sets the level to 1, not 0, although a new instance holds 0 until reset or
        // setLevel is called.
        this.level = 1;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
