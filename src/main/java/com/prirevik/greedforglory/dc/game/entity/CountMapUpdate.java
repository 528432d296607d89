/*
 * When run, puts the given count into the owner's buildingCounts under the TrapType key, replacing
 * any earlier entry for that key.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.TrapType;

class CountMapUpdate
        implements Runnable {
    final GameWorld owner;
    final TrapType key;
    final Integer value;

    CountMapUpdate(GameWorld gameWorld, TrapType buildingType, Integer n) {
        this.owner = gameWorld;
        this.key = buildingType;
        this.value = n;
    }

    @Override
    public void run() {
        this.owner.buildingCounts.put(this.key, this.value);
    }
}
