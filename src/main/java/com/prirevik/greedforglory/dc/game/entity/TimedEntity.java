package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType2;

/**
 * A game object with a level, start, end and deadline times, a cooldown and unit counts per
 * UnitType2. Position, health and actions come from GameObject2.
 */
public interface TimedEntity extends GameObject2 {
    int getLevel();
    void setLevel(int level);
    
    void setStartTime(long startTime);
    
    void addUnits(UnitType2 unit, int count, int power);
    int countUnits(UnitType2 unit, int count, int power);
    
    com.prirevik.greedforglory.battlelog.BuildingType getBuildingType();
    
    void setCount(int count);
    
    Iterable<BattleUnit> getBattleUnits();
    
    int getMaxCount();
    
    void setEndTime(long endTime);
    long getStartTime();
    
    void setIndex(int index);
    
    void setDuration(long duration);
    
    void setTimestamp(long timestamp);
    
    void setDeadline(long deadline);
    long getDeadline();
    
    void setCooldown(long cooldown);
    long getCooldown();
    
    long getElapsed();
    long getRemainingTime();
    
    int getCapacity();
}
