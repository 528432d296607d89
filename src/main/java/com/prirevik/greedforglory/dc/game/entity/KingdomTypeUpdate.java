/*
 * Restores the previous MemberType saved by PlayerData.setKingdomType, writing the field directly
 * so no new update is queued.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.MemberType;

class KingdomTypeUpdate implements Runnable {
    final PlayerData owner;
    final MemberType value;

    KingdomTypeUpdate(PlayerData playerData, MemberType memberType) {
        this.owner = playerData;
        this.value = memberType;
    }

    @Override
    public void run() {
        this.owner.kingdomType = this.value;
    }
}
