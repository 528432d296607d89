package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BuildingYield;

/**
 * Extends World with board-wide numbers and building yields. Each yield can be reached by its id
 * or by the TimedEntity it was stored under.
 */
public interface Board extends World {
    int getDepth();
    BuildingYield findYieldById(long yieldId);
    BuildingYield findYield(TimedEntity entity);
    
    void setDepth(int depth);
    
    /**
     * Stores the yield under this entity; findYield with the same entity is the matching lookup.
     */
    void putYield(TimedEntity entity, BuildingYield yield);
    
    int getCapacity();
    
    void setMass(float mass);
    
    void setCapacity(int capacity);
    
    void removeYieldById(long yieldId);
    
    float getWeight();
    
    void setWeight(float weight);
    
    void setCount(int resourceCnt);
    
    float getOffset();
    
    void setOffset(float offset);
    
    void setLimit(int extraResources);
    
    float getRadius();
    
    void setRadius(float productionRate);
    
    void setSize(int mapSize);
    
    int getLimit();
    
    void setLevel(int site);
    
    int getSize();
    void setBonus(int hero);
    
    int getBonus();
    
    void setTier(int level);
    
    int getTier();
    
    void setGold(int gold);
    int getGold();
    
    void setPower(int power);
    
    Iterable<? extends Effect> getEffects();
    
    void setMorale(int attempts);
    
    float getSpeed();
    
    void setSpeedLevel(int speedLevel);
    
    float getAngle();
    Iterable<BuildingYield> getYields();
    boolean isActive();
}
