/*
 * Holds a trap and a count and, when run, sets that count on the trap; Trap.setCount queues one
 * with the old count while tracking.
 */
package com.prirevik.greedforglory.dc.game.entity;

class TrapCountRunnable implements Runnable {
    final Trap trap;
    final int count;
    
    TrapCountRunnable(Trap trap, int count) {
        this.trap = trap;
        this.count = count;
    }
    
    @Override
    public void run() {
        this.trap.setCount(this.count);
    }
}
