/*
 * Status effect created for POISON whose refresh also adds one stack each time it is applied
 * again.
 */
package com.prirevik.greedforglory.dc.game.effect;

import com.prirevik.greedforglory.dc.game.entity.Entity;

public class PoisonEffect extends StatusEffect{

    public PoisonEffect(Entity target, Entity source, EffectType type, int stacks, int level, long startTime, long endTime) {
        super(target, source, type, stacks, level, startTime, endTime);
    }

    @Override
    public void onTargetAttached(Entity target) {
        super.onTargetAttached(target);
    }

    @Override
    public void refresh(int newLevel, long newEndTime) {
        super.refresh(newLevel, newEndTime);
        // Capped at 40: a refresh at 39 stacks gives 40, and later refreshes leave it at 40.
        this.stacks = Math.min(40, this.stacks + 1);
    }
}
