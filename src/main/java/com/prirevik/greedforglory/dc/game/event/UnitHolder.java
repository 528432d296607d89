/*
 * A poolable message holding one Mover, which is set through setUnit and cleared to null by reset.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Mover;

public class UnitHolder extends PoolableMessage {

    private Mover unit;

    public Mover getUnit() {
        return unit;
    }

    public void setUnit(Mover unit) {
        this.unit = unit;
    }

    @Override
    public void reset() {
        this.unit = null;
    }

}
