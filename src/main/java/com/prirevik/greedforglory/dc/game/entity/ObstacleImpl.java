package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.effects.ObstacleView;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.TargetPair;
import com.prirevik.greedforglory.battlelog.ObstacleType;

/**
 * Obstacle state. When tracking is on, every change to a timer also posts an event and queues a
 * runnable that puts the old value back.
 */
public class ObstacleImpl extends GameObject implements Obstacle {
    private ObstacleType type;
    private long endTime;
    private long totalTime;
    
    public ObstacleImpl(World world) {
        super(world);
    }
    
    @Override
    public int getCapacity() {
        // The footprint is read from the stats for the type that is currently set.
        return ObstacleStats.getSize(type).getFirst();
    }
    
    /**
     * Obstacles neither fight nor take damage, so hit points, attack speed, damage, healing and
     * splash are fixed at zero and there is no attack location.
     */
    @Override
    public int getMaxHealth() {
        return 0;
    }
    
    @Override
    public long getAttackSpeed() {
        return 0L;
    }
    
    @Override
    public float getDamage() {
        return 0.0F;
    }
    
    @Override
    public float getHealPower() {
        return 0.0F;
    }
    
    @Override
    public float getSplashRadius() {
        return 0.0F;
    }
    
    @Override
    public AttackLocation getAttackLocation() {
        return null;
    }
    
    @Override
    public ObstacleType getType() {
        return type;
    }
    
    public void setType(ObstacleType obstacleType) {
        type = obstacleType;
    }
    
    @Override
    public long getEndTime() {
        return endTime;
    }
    
    @Override
    public void setEndTime(long newEndTime) {
        // Keep the previous value before overwriting it, so the queued runnable can restore it.
        long oldEndTime = endTime;
        endTime = newEndTime;
        // Only when tracking is on is the change announced and an undo queued. Otherwise the field
        // just changes.
        if (tracking) {
            MessageBus.post(new TargetPair(this, TimerType.CLEAR_END_TIME));
            // hands over a runnable that sets the previous end time again
            ActionQueue.addRunnable(new EndTimeUpdater(this, oldEndTime));
        }
    }
    
    @Override
    public void setTotalTime(long newTotalTime) {
        // Same pattern as setEndTime. ExpireRunnable receives the total time that was replaced.
        long oldTotalTime = totalTime;
        totalTime = newTotalTime;
        if (tracking) {
            MessageBus.post(new TargetPair(this, TimerType.TIMER_TOTAL_TIME));
            ActionQueue.addRunnable(new ExpireRunnable(this, oldTotalTime));
        }
    }
    
    public long getTotalTime() {
        return totalTime;
    }
    
    @Override
    public void setDirty(boolean dirty) {
        super.setDirty(dirty);
        
        // Only an ObstacleView is highlighted with the dirty flag and redrawn. Any other view gets
        // just the base-class update.
        if (view instanceof ObstacleView) {
            ((ObstacleView)view).setHighlighted(dirty);
            view.markDirty();
        }
    }
}
