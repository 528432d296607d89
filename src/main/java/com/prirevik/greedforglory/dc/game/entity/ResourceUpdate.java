/*
 * Restores an action time saved by PlayerData.setActionTime into kingdomData.actionTimes; a null
 * value, meaning the action had no time before, is put back as null.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.ActionType;

class ResourceUpdate implements Runnable
{
    final PlayerData owner;
    final ActionType key;
    final Long value;

    ResourceUpdate(PlayerData playerData, ActionType actionType, Long l)
    {
        this.owner = playerData;
        this.key = actionType;
        this.value = l;
    }

    @Override
    public void run() {
        this.owner.kingdomData.actionTimes.put(this.key, this.value);
    }
}
