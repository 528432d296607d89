/*
 * Restores the motto saved by PlayerData.setMotto, writing the field directly so nothing new is
 * queued.
 */
package com.prirevik.greedforglory.dc.game.entity;

class MottoUpdate implements Runnable {
    final PlayerData owner;
    final String value;

    MottoUpdate(PlayerData playerData, String string) {
        this.owner = playerData;
        this.value = string;
    }

    @Override
    public void run() {
        this.owner.motto = this.value;
    }
}
