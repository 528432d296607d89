/*
 * Carries an obstacle and the diamond amount awarded for removing it; ObstacleActions posts it
 * after a removal.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Obstacle;

public class TargetAmount extends PoolableMessage {

    private Obstacle target;
    private int amount;

    public TargetAmount(Obstacle target, int amount) {
        this.setTarget(target);
        this.amount = amount;
    }

    public Obstacle getTarget() {
        return target;
    }

    public void setTarget(Obstacle target) {
        this.target = target;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Reset clears only the target; the amount has no setter and keeps its value.
     */
    @Override
    public void reset() {
        this.target = null;
    }

}
