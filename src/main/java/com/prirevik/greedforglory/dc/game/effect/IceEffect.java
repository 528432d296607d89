/*
 * Status effect created for ICE; it keeps StatusEffect's attach and refresh behaviour and adds a
 * multiplier that depends on level.
 */
package com.prirevik.greedforglory.dc.game.effect;

import com.prirevik.greedforglory.dc.game.entity.Entity;

public class IceEffect extends StatusEffect{

    public IceEffect(Entity target, Entity source, EffectType type, int stacks, int level, long startTime, long endTime) {
        super(target, source, type, stacks, level, startTime, endTime);
    }

    @Override
    public void onTargetAttached(Entity target) {
        super.onTargetAttached(target);
    }

    @Override
    public void refresh(int newLevel, long newEndTime) {
        super.refresh(newLevel, newEndTime);
    }

    public float getSlowFactor() {
        float factor = 1f;
        // Levels 1 to 3 give 0.7, 0.6 and 0.5; any other level, such as 0 or 4, returns 1.
        switch(getLevel()) {
            case 1:
                factor = 0.7f;
                break;
            case 2:
                factor = 0.6f;
                break;
            case 3:
                factor = 0.5f;
                break;
        }
        return factor;
    }

}
