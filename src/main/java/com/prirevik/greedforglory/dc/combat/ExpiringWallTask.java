/*
 * Waits ten seconds on a destroyed wall claimed by a trap's AttackTask, then has that task restore
 * the wall. It then drops the wall from the shared claim set and finishes with the overshoot.
 */
package com.prirevik.greedforglory.dc.combat;

import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

class ExpiringWallTask extends GameAction<TimedEntity> {
    
    private long lifetime = 10000;
    final AttackTask owner;

    ExpiringWallTask(AttackTask owner, TimedEntity building) {
        super(building);
        this.owner = owner;
    }

    @Override
    public void update(long ms) {
        lifetime -= ms;
        if (lifetime <= 0) {
            this.owner.captureWall(this.target);
            AttackTask.claimedWalls.removeValue(this.target, true);
            finish(-lifetime);
            return;
        }
    }
}
