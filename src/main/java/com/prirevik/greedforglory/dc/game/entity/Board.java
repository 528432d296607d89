package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BuildingYield;

/**
 * Extends World with board-wide numbers and building yields. Each yield can be reached by its id
 * or by the TimedEntity it was stored under.
 */
public interface Board extends World {
    /** Looted gold: the total less what is still available. */
    int getLootedGold();
    /** Looted iron: the total less what is still available. */
    int getLootedIron();
    /** Gold still available. */
    float getAvailableGold();
    void setAvailableGold(float availableGold);
    /** Iron still available. */
    float getAvailableIron();
    void setAvailableIron(float availableIron);
    /** Destroyed fraction: destroyed value over the damage denominator. */
    float getDestroyedFraction();
    void setDestroyedValue(int destroyedValue);
    int getDestroyedValue();
    /** Total iron. */
    void setTotalIron(int totalIron);
    int getTotalIron();
    /** Total gold. */
    void setTotalGold(int totalGold);
    int getTotalGold();
    /** Damage denominator. */
    int getDamageDenominator();
    void setDamageDenominator(int damageDenominator);
    /** Stars won. */
    void setStars(int stars);
    int getStars();
    Iterable<? extends Effect> getPlacedUnits();
    /** Gold remainder. */
    float getGoldRemainder();
    void setGoldRemainder(float goldRemainder);
    /** Iron remainder. */
    float getIronRemainder();
    void setIronRemainder(float ironRemainder);
    BuildingYield findBuildingById(long yieldId);
    /** Stores the yield under this entity; findBuilding with the same entity is the matching lookup. */
    BuildingYield findBuilding(TimedEntity entity);
    void putBuilding(TimedEntity entity, BuildingYield yield);
    Iterable<BuildingYield> getBuildingYields();
    /** Battle duration. */
    void setBattleDuration(long battleDuration);
    /** Glory change. */
    void setGloryChange(int gloryChange);
    /** Units placed. */
    void setUnitsPlaced(int unitsPlaced);
    /** Max reward. */
    void setMaxReward(int maxReward);
    /** First-win bonus. */
    void setFirstWinBonus(int firstWinBonus);
    /** VIP gold bonus. */
    void setVipGoldBonus(int vipGoldBonus);
    /** VIP iron bonus. */
    void setVipIronBonus(int vipIronBonus);
    boolean isFastForward();
    /** Glory penalty. */
    void setGloryPenalty(int gloryPenalty);
    Effect getRandomUnit();
    boolean isActive();
}
