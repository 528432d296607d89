/*
 * When run, sets the owner's selectedType to the TrapType given at construction, replacing
 * whatever was selected before.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.TrapType;

class SetSlotUpdate
        implements Runnable {
    final GameWorld owner;
    final TrapType value;

    SetSlotUpdate(GameWorld gameWorld, TrapType buildingType) {
        this.owner = gameWorld;
        this.value = buildingType;
    }

    @Override
    public void run() {
        this.owner.selectedType = this.value;
    }
}
