/*
 * Reverses a change made by PlayerData.setLevel by subtracting its recorded delta from the current
 * level through the setter.
 */
package com.prirevik.greedforglory.dc.game.entity;

class LevelUpdate implements Runnable
{
    final PlayerData owner;
    final int amount;

    LevelUpdate(PlayerData playerData, int n)
    {
        this.owner = playerData;
        this.amount = n;
    }

    @Override
    public void run() {
        this.owner.setLevel(this.owner.level - this.amount);
    }
}
