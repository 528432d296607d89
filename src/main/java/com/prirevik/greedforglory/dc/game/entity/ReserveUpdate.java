package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.UnitType2;

class ReserveUpdate implements Runnable {
    final GameWorld owner;
    final UnitType2 value;

    ReserveUpdate(GameWorld gameWorld, UnitType2 UnitType2) {
        this.owner = gameWorld;
        this.value = UnitType2;
    }

    /**
     * Writes faction directly, with no message.
     */
    @Override
    public void run() {
        this.owner.faction = this.value;
    }
}
