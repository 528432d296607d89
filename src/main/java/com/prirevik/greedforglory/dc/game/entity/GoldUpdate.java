/*
 * Reverses a change made by PlayerData.setGold by subtracting its recorded delta from the current
 * gold through the setter.
 */
package com.prirevik.greedforglory.dc.game.entity;

class GoldUpdate implements Runnable
{
    final PlayerData owner;
    final int amount;

    GoldUpdate(PlayerData playerData, int n)
    {
        this.owner = playerData;
        this.amount = n;
    }

    @Override
    public void run() {
        this.owner.setGold(this.owner.gold - this.amount, new String[0]);
    }
}
