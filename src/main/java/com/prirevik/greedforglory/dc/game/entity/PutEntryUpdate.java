/*
 * When run, stores the trap in the owner's armies map keyed by its object id, replacing any entry
 * with that id.
 */
package com.prirevik.greedforglory.dc.game.entity;

class PutEntryUpdate
        implements Runnable {
    final GameWorld owner;
    final Trap unit;

    PutEntryUpdate(GameWorld gameWorld, Trap trap) {
        this.owner = gameWorld;
        this.unit = trap;
    }

    @Override
    public void run() {
        this.owner.armies.put(this.unit.getObjectId(), this.unit);
    }
}
