/*
 * When run, sets the owner's faction field to the UnitType given at construction, replacing the
 * previous one.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.UnitType;

class ReserveUpdate implements Runnable {
    final GameWorld owner;
    final UnitType value;

    ReserveUpdate(GameWorld gameWorld, UnitType UnitType) {
        this.owner = gameWorld;
        this.value = UnitType;
    }

    @Override
    public void run() {
        this.owner.faction = this.value;
    }
}
