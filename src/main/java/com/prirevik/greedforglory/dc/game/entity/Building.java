/*
 * Models a placed building in a battle world: its type, level, timers, collected amount, health
 * and, for barracks, a queue of units to train. Most setters store the value and, when the
 * inherited tracking flag is on, post a ComponentPairMessage naming the changed ProgressField and
 * hand ActionQueue a runnable built from the old value. Range, health cap, attack speed and other
 * stats are looked up from BuildingStats by type and level rather than stored. A wall's range and
 * a building's dirty highlight also reach the trap the world returns for this building's id.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.event.ComponentPairMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.effects.BuildingOverlay;
import com.prirevik.greedforglory.dc.effects.CompositeView;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;

import java.util.List;

public class Building extends GameObject implements TimedEntity {
    
    /**
     * Starts at 1. getMaxHealth, getDamage and the health cap in setHealth read it together with
     * the type.
     */
    private int level = 1;
    private BuildingType type = BuildingType.DEFAULT;
    private long lastCollectionTime;
    private long buildEndTime;
    private long upgradeEndTime;
    private long boostEndTime;
    private long timerTotalTime;
    private long trainStartTime;
    private int collectedAmount;
    private int pendingCount;
    /**
     * Null unless setType was given BARRACKS. addToQueue, removeFromQueue, getQueue and
     * restoreQueue all use it, so they need a barracks.
     */
    Array<BattleUnit> unitQueue;
    /**
     * Wall-clock time taken when the object is constructed; getElapsedTime measures from it.
     */
    private final long createdTime = System.currentTimeMillis();
    private int viewNumber;
    
    public Building(World game) {
        super(game);
    }

    @Override
    public long getElapsedTime() {
        return System.currentTimeMillis() - createdTime;
    }

    @Override
    public long getSpawnDelay() {
        return BuildingStats.getBuildDelay(type);
    }

    /** The view number the world data gives the building. */
    public void setView(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    public void render(float delta, Camera camera) {
        if (view != null) {
            view.draw(delta, camera);
        }
    }
    
    @Override
    public int getLevel() {
        return this.level;
    }
    
    @Override
    public void setLevel(int level) {
        // The previous level is kept so the queued runnable can carry it.
        int oldLevel = this.level;
        this.level = level;
        if (tracking) {
            MessageBus.post(new ComponentPairMessage(this, ProgressField.LEVEL));
            ActionQueue.addRunnable(new BuildingLevelSetter(this, oldLevel));
        }
    }
    
    @Override
    public BuildingType getType() {
        return this.type;
    }
    
    public void setType(BuildingType type) {
        this.type = type;
        // Only barracks get a queue, sized up front to one slot per UnitType. Setting any other
        // type leaves an existing queue in place.
        if (type == BuildingType.BARRACKS) {
            this.unitQueue = new Array<>(UnitType.values().length);
        }
    }
    
    @Override
    public long getLastCollectionTime() {
        return this.lastCollectionTime;
    }
    
    @Override
    public void setLastCollectionTime(long time) {
        long oldTime = this.lastCollectionTime;
        this.lastCollectionTime = time;
        if (tracking) {
            MessageBus.post(new ComponentPairMessage(this, ProgressField.LAST_COLLECTION_TIME));
            ActionQueue.addRunnable(new SetLastCollectionTimeTask(this, oldTime));
        }
    }
    
    @Override
    public int getCapacity() {
        // Capacity is the first value of the size pair BuildingStats gives for the type.
        return BuildingStats.getSize(this.type).getFirst();
    }
    
    @Override
    public long getUpgradeEndTime() {
        return this.upgradeEndTime;
    }
    
    @Override
    public void setUpgradeEndTime(long time) {
        long oldTime = this.upgradeEndTime;
        this.upgradeEndTime = time;
        if (tracking) {
            MessageBus.post(new ComponentPairMessage(this, ProgressField.UPGRADE_END_TIME));
            ActionQueue.addRunnable(new SetUpgradeEndTimeTask(this, oldTime));
        }
    }
    
    @Override
    public long getBuildEndTime() {
        return this.buildEndTime;
    }
    
    @Override
    public void setBuildEndTime(long time) {
        this.buildEndTime = time;
        // Unlike the other timers, the build end time posts a message only when it is set to zero
        // or below, and it queues no runnable with the old value.
        if (tracking && time <= 0) {
            MessageBus.post(new ComponentPairMessage(this, ProgressField.BUILD_END_TIME));
        }
    }
    
    @Override
    public long getBoostEndTime() {
        return this.boostEndTime;
    }
    
    @Override
    public void setBoostEndTime(long time) {
        long oldTime = this.boostEndTime;
        this.boostEndTime = time;
        if (tracking) {
            MessageBus.post(new ComponentPairMessage(this, ProgressField.BOOST_END_TIME));
            ActionQueue.addRunnable(new SetBoostEndTimeTask(this, oldTime));
        }
    }
    
    public float getAttackRange() {
        // A wall takes its range from the trigger radius of the trap the world holds under the
        // wall's id. Without such a trap, it falls back to the type's range.
        if (this.type == BuildingType.WALL) {
            Pickup wall = getWorld().getArmy(objectId);
            if (wall != null) {
                return TrapStats.getTriggerRadius(wall.getType());
            }
        }
        return BuildingStats.getRange(this.type);
    }
    
    public float getRadius() {
        return BuildingStats.getMinRange(this.type);
    }
    
    @Override
    public void setTimerTotalTime(long time) {
        long oldTime = this.timerTotalTime;
        this.timerTotalTime = time;
        if (tracking) {
            MessageBus.post(new ComponentPairMessage(this, ProgressField.TIMER_TOTAL_TIME));
            ActionQueue.addRunnable(new SetTimerTotalTimeTask(this, oldTime));
        }
    }
    
    public long getTimerTotalTime() {
        return this.timerTotalTime;
    }
    
    @Override
    public void setDirty(boolean dirty) {
        super.setDirty(dirty);
        // Only a building with a BuildingOverlay view is highlighted. Only then are its trap's
        // dirty flag and CompositeView highlight updated too; other views get just the inherited
        // flag.
        if (view instanceof BuildingOverlay) {
            ((BuildingOverlay) view).setHighlighted(dirty);
            view.markDirty();
            // The trap attached to this building follows its dirty state
            Trap buildingTrap = (Trap) getWorld().getArmy(objectId);
            if (buildingTrap != null) {
                buildingTrap.setDirty(dirty);
                ParticleLayer trapView = buildingTrap.getView();
                if (trapView instanceof CompositeView) {
                    ((CompositeView)trapView).setHighlighted(dirty);
                    trapView.markDirty();
                }
            }
        }
    }
    
    @Override
    public long getTrainStartTime() {
        return this.trainStartTime;
    }
    
    @Override
    public void setTrainStartTime(long time) {
        long oldTime = this.trainStartTime;
        this.trainStartTime = time;
        if (tracking) {
            MessageBus.post(new ComponentPairMessage(this, ProgressField.TRAIN_START_TIME));
            ActionQueue.addRunnable(new SetTrainStartTimeTask(this, oldTime));
        }
    }
    
    @Override
    public void addToQueue(UnitType type, int count, int position) {
        // i counts only entries of the given type, so position picks the n-th entry of that type.
        // An entry that is also last in the queue takes the units whatever its rank, merging with
        // the tail. Example: on [A×3, B×2, A×1], addToQueue(A, 2, 1) skips the first A (i becomes
        // 1), passes B and makes the third entry A×3. addToQueue(B, 1, 3) finds no match and
        // appends B×1.
        boolean found = false;
        int index = 0;
        int i = 0;
        for (BattleUnit battleUnit : this.unitQueue) {
            if (battleUnit.unitType == type) {
                if (i == position || index == this.unitQueue.size - 1) {
                    battleUnit.count += count;
                    if (tracking) {
                        ActionQueue.addRunnable(new ReduceQueueTask(this, battleUnit, count));
                    }
                    found = true;
                    break;
                }
                i++;
            }
            index++;
        }
        if (!found) {
            // No match: a new entry of the type is appended at the tail.
            BattleUnit newUnit = new BattleUnit();
            newUnit.unitType = type;
            newUnit.count = Integer.valueOf(count);
            this.unitQueue.add(newUnit);
            if (tracking) {
                ActionQueue.addRunnable(new DequeueUnitsTask(this, newUnit, count));
            }
        }
        // The queue message is posted for both the merge and the append case.
        if (tracking) {
            MessageBus.post(new ComponentPairMessage(this, ProgressField.UNIT_QUEUE));
        }
    }
    
    @Override
    public int removeFromQueue(UnitType type, int count, int position) {
        // Returns the queue index of an entry removed whole, -1 when the entry only shrank, or the
        // queue size when no entry of the type has that rank. Example: on [A×3, B×2],
        // removeFromQueue(B, 2, 0) drops B and returns 1; removeFromQueue(A, 1, 0) leaves A×2 and
        // returns -1.
        int index = 0;
        int i = 0;
        for (BattleUnit battleUnit : this.unitQueue) {
            if (battleUnit.unitType == type) {
                if (i == position) {
                    // Asking for as many units as the entry holds, or more, drops the whole entry;
                    // the queued runnable still carries the requested count.
                    if (battleUnit.count <= count) {
                        // Removal compares by identity, so only this exact entry goes.
                        this.unitQueue.removeValue(battleUnit, true);
                    } else {
                        battleUnit.count -= count;
                        // -1 tells the caller the entry is still queued. The break skips the
                        // index++ below, so the value is returned as set.
                        index = -1;
                    }
                    if (tracking) {
                        MessageBus.post(new ComponentPairMessage(this, ProgressField.UNIT_QUEUE));
                        ActionQueue.addRunnable(new AddQueueTask(this, type, count));
                    }
                    break;
                }
                i++;
            }
            index++;
        }
        return index;
    }
    
    @Override
    public Iterable<BattleUnit> getQueue() {
        return this.unitQueue;
    }
    
    public void restoreQueue(List<BattleUnit> unitQueue) {
        // Appends after any entries already queued. It posts no message and queues no runnable,
        // whatever the tracking flag.
        for (BattleUnit battleUnit : unitQueue) {
            this.unitQueue.add(battleUnit);
        }
    }
    
    @Override
    public int getMaxHealth() {
        // The same BuildingStats.getCapacity value is the cap that setHealth clamps to.
        return BuildingStats.getCapacity(this.type, this.level);
    }
    
    @Override
    public long getAttackSpeed() {
        return BuildingStats.getAttackSpeed(this.type);
    }
    
    @Override
    public float getDamage() {
        return BuildingStats.getRangeLevel(this.type, this.level);
    }
    
    @Override
    public float getHealPower() {
        return 0;
    }
    
    @Override
    public float getSplashRadius() {
        return BuildingStats.getSplashRadius(this.type);
    }
    
    @Override
    public AttackLocation getAttackLocation() {
        return BuildingStats.getAttackTarget(this.type);
    }

    @Override
    public void setHealth(float health) {
        // armor is reused to hold the health from before this call; both the check below and the
        // posted change read it.
        this.armor = this.health;
        // A zero health update is ignored while health is already zero
        if (!(this.armor <= 0 && health <= 0)) {
            // Do not allow max health to be surpassed
            float maxHealth = BuildingStats.getCapacity(type, level);
            if (health > maxHealth) {
                health = maxHealth;
            }
            this.health = health;
            if (tracking) {
                // The timed message carries previous minus new health, so damage gives a positive
                // number and healing a negative one. Example: going from 500 to 420 posts 80.
                MessageBus.post(MessageFactory.newTimedMessage(this, this.armor - health));
            }
            super.setHealth(health);
        }
    }
    
    @Override
    public int getPendingCount() {
        return this.pendingCount;
    }
    
    @Override
    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }
    
    @Override
    public String toString() {
        return "" + this.type + " " + this.level + " (" + this.objectId + ")";
    }

    @Override
    public void setView(ParticleLayer view) {
        // When one BuildingOverlay replaces another, the new overlay takes over the old one's
        // callback before the view is swapped.
        if (this.view != null && this.view instanceof BuildingOverlay && view instanceof BuildingOverlay) {
            ((BuildingOverlay) view).setCallback(((BuildingOverlay) this.view).getCallback());
        }
        super.setView(view);
    }
    
    @Override
    public int getCollectedAmount() {
        return this.collectedAmount;
    }
    
    @Override
    public void setCollectedAmount(int collectedAmount) {
        // The amount is capped at the type's ammo value only while tracking; untracked calls store
        // it as given. Example: with ammo 50, a tracked set of 70 stores 50.
        if (tracking && collectedAmount > BuildingStats.getAmmo(type)) {
            collectedAmount = BuildingStats.getAmmo(type);
        }
        int oldAmount = this.collectedAmount;
        this.collectedAmount = collectedAmount;
        if (tracking) {
            ActionQueue.addRunnable(new InvokeIntTask(this, oldAmount));
        }
    }

}
