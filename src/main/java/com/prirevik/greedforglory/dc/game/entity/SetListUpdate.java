/*
 * When run, makes the owner's resourceSlots refer to the held Array itself, so later changes
 * through either reference are shared.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.badlogic.gdx.utils.Array;

class SetListUpdate
        implements Runnable {
    final GameWorld owner;
    final Array value;

    SetListUpdate(GameWorld gameWorld, Array array) {
        this.owner = gameWorld;
        this.value = array;
    }

    @Override
    public void run() {
        this.owner.resourceSlots = this.value;
    }
}
