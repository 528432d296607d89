package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BuildingYield;

/**
 * Extends World with board-wide numbers and building yields. Each yield can be reached by its id
 * or by the TimedEntity it was stored under.
 */
public interface Board extends World {
    /** Looted gold: the total less what is still available. */
    int getRemainingWidth();
    /** Looted iron: the total less what is still available. */
    int getRemainingHeight();
    /** Gold still available. */
    float getPosX();
    void setPosX(float availableGold);
    /** Iron still available. */
    float getPosY();
    void setPosY(float availableIron);
    /** Destroyed fraction: destroyed value over the damage denominator. */
    float getFillRatio();
    void setCurrent(int destroyedValue);
    int getCurrent();
    /** Total iron. */
    void setHeight(int totalIron);
    int getHeight();
    /** Total gold. */
    void setWidth(int totalGold);
    int getWidth();
    /** Damage denominator. */
    int getCapacity();
    void setCapacity(int damageDenominator);
    /** Stars won. */
    void setTier(int stars);
    int getTier();
    Iterable<? extends Effect> getUnits2();
    /** Gold remainder. */
    float getSpeed();
    void setSpeed(float goldRemainder);
    /** Iron remainder. */
    float getRotation();
    void setRotation(float ironRemainder);
    BuildingYield findBuildingById(long yieldId);
    /** Stores the yield under this entity; findBuilding with the same entity is the matching lookup. */
    BuildingYield findBuilding(TimedEntity entity);
    void putBuilding(TimedEntity entity, BuildingYield yield);
    Iterable<BuildingYield> getBuildings2();
    /** Battle duration. */
    void setStartTime(long battleDuration);
    /** Glory change. */
    void setCoins(int gloryChange);
    /** Units placed. */
    void setGems(int unitsPlaced);
    /** Max reward. */
    void setFood(int maxReward);
    /** First-win bonus. */
    void setEnergy(int firstWinBonus);
    /** VIP gold bonus. */
    void setPower(int vipGoldBonus);
    /** VIP iron bonus. */
    void setMorale(int vipIronBonus);
    boolean isFastForward();
    /** Glory penalty. */
    void setSpeedLevel(int gloryPenalty);
    Effect getRandomUnit();
    boolean isActive();
}
