/*
 * Takes an amount off one BattleUnit in the owner's resourceSlots, and drops the entry once
 * nothing would remain.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BattleUnit;

class StockDecrementUpdate
        implements Runnable {
    final GameWorld owner;
    final BattleUnit item;
    final int amount;

    StockDecrementUpdate(GameWorld gameWorld, BattleUnit currencyPair, int n) {
        this.owner = gameWorld;
        this.item = currencyPair;
        this.amount = n;
    }

    @Override
    public void run() {
        // Count 5 with amount 5 or more removes the entry by identity; count 5 with amount 2
        // leaves 3.
        if (this.item.count.intValue() <= this.amount) {
            this.owner.resourceSlots.removeValue(this.item, true);
        } else {
            this.item.count = this.item.count.intValue() - this.amount;
        }
    }
}
