/*
 * Adds an amount of one unit type to the owner's resourceSlots, raising the first matching
 * BattleUnit's count or appending a new entry when none matches.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;

class StockAddUpdate
        implements Runnable {
    final GameWorld owner;
    final UnitType type;
    final int amount;

    StockAddUpdate(GameWorld gameWorld, UnitType UnitType, int n) {
        this.owner = gameWorld;
        this.type = UnitType;
        this.amount = n;
    }

    @Override
    public void run() {
        boolean found = false;
        for (BattleUnit currencyPair : (Iterable<BattleUnit>) this.owner.resourceSlots) {
            if (currencyPair.unitType != this.type) continue;
            // count is a boxed Integer, so it is unboxed, added and boxed again; e.g. count 4 plus
            // amount 3 gives 7.
            currencyPair.count = currencyPair.count.intValue() + this.amount;
            found = true;
            // Stopping at the first match means only one entry grows, even if several share the
            // type.
            break;
        }
        // no existing entry for this unit type, so add a new one
        if (!found) {
            BattleUnit liveItem = new BattleUnit();
            liveItem.unitType = this.type;
            liveItem.count = this.amount;
            this.owner.resourceSlots.add(liveItem);
        }
    }
}
