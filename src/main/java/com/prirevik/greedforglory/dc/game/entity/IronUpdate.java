/*
 * Reverses a change made by PlayerData.setIron by subtracting its recorded delta from the current
 * iron through the setter.
 */
package com.prirevik.greedforglory.dc.game.entity;

class IronUpdate implements Runnable
{
    final PlayerData owner;
    final int amount;

    IronUpdate(PlayerData playerData, int n)
    {
        this.owner = playerData;
        this.amount = n;
    }

    @Override
    public void run() {
        this.owner.setIron(this.owner.iron - this.amount, new String[0]);
    }
}
