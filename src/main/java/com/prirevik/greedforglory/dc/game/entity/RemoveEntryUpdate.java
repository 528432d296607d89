/*
 * When run, removes the entry keyed by the pickup's object id from the owner's armies map.
 */
package com.prirevik.greedforglory.dc.game.entity;

class RemoveEntryUpdate
        implements Runnable {
    final GameWorld owner;
    final Pickup unit;

    RemoveEntryUpdate(GameWorld gameWorld, Pickup pickup) {
        this.owner = gameWorld;
        this.unit = pickup;
    }

    @Override
    public void run() {
        this.owner.armies.remove(this.unit.getObjectId());
    }
}
