/*
 * Restores a change made by PlayerData.setDiamonds by subtracting the recorded delta, e.g. 70 -
 * (-30) gives back 100.
 */
package com.prirevik.greedforglory.dc.game.entity;

class DiamondsUpdate
implements Runnable {
    final PlayerData owner;
    final int amount;

    DiamondsUpdate(PlayerData playerData, int n) {
        this.owner = playerData;
        this.amount = n;
    }

    @Override
    public void run() {
        this.owner.setDiamonds(this.owner.diamonds - this.amount, new String[0]);
    }
}
