/*
 * Restores the previous name through setName, which queues another NameUpdate if notifications are
 * still enabled.
 */
package com.prirevik.greedforglory.dc.game.entity;

class NameUpdate implements Runnable
{
    final PlayerData owner;
    final String value;

    NameUpdate(PlayerData playerData, String string)
    {
        this.owner = playerData;
        this.value = string;
    }

    @Override
    public void run() {
        this.owner.setName(this.value);
    }
}
