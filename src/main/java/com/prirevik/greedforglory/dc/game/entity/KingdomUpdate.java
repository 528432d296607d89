/*
 * Restores the kingdom id saved by setKingdom by writing the field directly, so no message is
 * posted.
 */
package com.prirevik.greedforglory.dc.game.entity;

class KingdomUpdate implements Runnable {
    final PlayerData owner;
    final long value;

    KingdomUpdate(PlayerData playerData, long l) {
        this.owner = playerData;
        this.value = l;
    }

    @Override
    public void run() {
        this.owner.kingdom = this.value;
    }
}
