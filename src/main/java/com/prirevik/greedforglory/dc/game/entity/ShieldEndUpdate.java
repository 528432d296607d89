/*
 * Restores the shield end time saved by setShieldEndTime, calling the setter so it posts and
 * queues again.
 */
package com.prirevik.greedforglory.dc.game.entity;

class ShieldEndUpdate implements Runnable
{
    final PlayerData owner;
    final long value;

    ShieldEndUpdate(PlayerData playerData, long l)
    {
        this.owner = playerData;
        this.value = l;
    }

    @Override
    public void run() {
        this.owner.setShieldEndTime(this.value);
    }
}
