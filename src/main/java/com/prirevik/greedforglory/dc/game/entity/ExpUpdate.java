/*
 * Reverses a change made by PlayerData.setExp by subtracting its recorded delta from the current
 * exp through the setter.
 */
package com.prirevik.greedforglory.dc.game.entity;

class ExpUpdate implements Runnable
{
    final PlayerData owner;
    final int amount;

    ExpUpdate(PlayerData playerData, int n)
    {
        this.owner = playerData;
        this.amount = n;
    }

    @Override
    public void run() {
        this.owner.setExp(this.owner.exp - this.amount);
    }
}
