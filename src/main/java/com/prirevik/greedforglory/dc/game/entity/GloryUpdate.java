/*
 * Reverses a change made by PlayerData.setGlory by subtracting its recorded delta from the current
 * glory through the setter.
 */
package com.prirevik.greedforglory.dc.game.entity;

class GloryUpdate implements Runnable
{
    final PlayerData owner;
    final int amount;

    GloryUpdate(PlayerData playerData, int n)
    {
        this.owner = playerData;
        this.amount = n;
    }

    @Override
    public void run() {
        this.owner.setGlory(this.owner.glory - this.amount);
    }
}
