package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;

/**
 * A building: its level, its collection, upgrade, build, boost, timer and training times, its
 * troop queue and its ammo. Position, health and actions come from Entity.
 */
public interface TimedEntity extends Entity {
    int getLevel();
    void setLevel(int level);
    com.prirevik.greedforglory.battlelog.BuildingType getType();
    long getLastCollectionTime();
    void setLastCollectionTime(long time);
    long getUpgradeEndTime();
    void setUpgradeEndTime(long time);
    long getBuildEndTime();
    void setBuildEndTime(long time);
    long getBoostEndTime();
    void setBoostEndTime(long time);
    long getTimerTotalTime();
    void setTimerTotalTime(long time);
    long getTrainStartTime();
    void setTrainStartTime(long time);
    void addToQueue(UnitType type, int count, int position);
    int removeFromQueue(UnitType type, int count, int position);
    Iterable<BattleUnit> getQueue();
    int getPendingCount();
    void setPendingCount(int pendingCount);
    int getCollectedAmount();
    void setCollectedAmount(int collectedAmount);
    float getAttackRange();
    float getRadius();
    /** Milliseconds since this building object was made. */
    long getElapsedTime();
    /** How long the building waits before it launches what it spawns, in milliseconds. */
    long getSpawnDelay();
}
