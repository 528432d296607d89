/*
 * Base status effect holding its target, type, stack count, level and start and end times;
 * subclasses hook into attachment and reapplication.
 */
package com.prirevik.greedforglory.dc.game.effect;

import com.prirevik.greedforglory.dc.game.entity.Entity;

public class StatusEffect implements Effect {

    Entity target;
    EffectType type;
    int stacks, level;
    long startTime, endTime;


    public StatusEffect(Entity target, Entity source, EffectType type, int stacks, int level, long startTime, long endTime) {
        this.target = target;
        this.type = type;
        this.stacks = stacks;
        this.level = level;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Entity getTarget() {
        return target;
    }
    public EffectType getType() {
        return type;
    }
    public int getStacks() {
        return stacks;
    }
    public int getLevel() {
        return level;
    }
    public long getStartTime() { return startTime; }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Does nothing here; FearEffect overrides it to clear the target's actions.
     */
    public void onTargetAttached(Entity otherTarget) {}

    public void refresh(int newLevel, long newEndTime) {

        // Refresh never lowers either value: level 3 refreshed with 2 stays 3, and end time 5000
        // refreshed with 4000 stays 5000.
        if(newLevel > level)
            level = newLevel;

        if(newEndTime > endTime)
            endTime = newEndTime;
    }


}
