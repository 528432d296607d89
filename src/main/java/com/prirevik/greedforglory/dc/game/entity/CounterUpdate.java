/*
 * When run, overwrites the owner's playerLevel with the value given at construction, posting no
 * message and queuing nothing further.
 */
package com.prirevik.greedforglory.dc.game.entity;

class CounterUpdate
        implements Runnable {
    final GameWorld owner;
    final int value;

    CounterUpdate(GameWorld gameWorld, int n) {
        this.owner = gameWorld;
        this.value = n;
    }

    @Override
    public void run() {
        this.owner.playerLevel = this.value;
    }
}
