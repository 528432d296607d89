/*
 * When run, puts the given value into the owner's unitCounts under the UnitType key, replacing any
 * earlier entry for that type.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.UnitType;

class LevelMapUpdate
        implements Runnable {
    final GameWorld owner;
    final UnitType key;
    final Integer value;

    LevelMapUpdate(GameWorld gameWorld, UnitType UnitType, Integer n) {
        this.owner = gameWorld;
        this.key = UnitType;
        this.value = n;
    }

    @Override
    public void run() {
        this.owner.unitCounts.put(this.key, this.value);
    }
}
