/*
 * Shared state of one kingdom map, which Board extends with loot, damage and star figures. It
 * holds buildings, units, obstacles, Pickup armies and projectiles on a TileGrid, with calls such
 * as removeUnit, addProjectile and getBuildingById that change or look them up. Beside these sit
 * levels, power figures, per-type building and unit counts, research, sync and event times, and
 * scheduled KingdomBuilder events kept by a long key.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.KingdomBuilder;
import com.prirevik.greedforglory.battlelog.ObstacleVariant;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;

import java.util.Map;
import java.util.Random;

public interface World {
    Iterable<? extends TimedEntity> getBuildings();
    int getTownCenterLevel();
    
    int getBarracksLevel();
    
    Iterable<? extends Effect> getUnits();
    
    int getWarCampPower();
    int getArmyPower();
    TileGrid getGrid();
    long getResearchEndTime();
    
    UnitType getFaction();
    int getPlayerLevel();
    long getRandomSeed();
    
    Iterable<? extends Obstacle> getObstacles();
    ProjectileFactory getRules();
    
    int getActiveUnitCount();
    long getLastSyncTime();
    long getLastEventTime();
    Iterable<? extends Pickup> getArmies();
    TrapType getSelectedType();
    /**
     * Scheduled events map a long key to a KingdomBuilder; getScheduledEvent and
     * removeScheduledEvent take that same key.
     */
    Map<Long, KingdomBuilder> getScheduledEvents();
    Iterable<BattleUnit> getResourceSlots();
    ObstacleVariant getVisualTheme();
    void addScheduledEvent(KingdomBuilder kingdomBuilder);
    void setSelectedType(TrapType trap);
    /**
     * Building counts are per TrapType and unit counts are per UnitType. Each pair of getter and
     * setter works on the same key.
     */
    void setBuildingCount(TrapType trap, int cnt);
    /**
     * The faction is a UnitType value, read back through getFaction.
     */
    void setFaction(UnitType unit);
    void setUnitCount(UnitType unit, int cnt);
    void removeObstacle(Obstacle obstacle);
    void removeProjectile(Mover obj);
    void addArmy(Pickup pickup);
    void setResourceSlots(Iterable<BattleUnit> resourceSlots);
    int getBuildingCount(TrapType trap);
    int getUnitCount(UnitType type);
    /**
     * addResource and spendResource both take a UnitType key and a count.
     */
    void addResource(UnitType unit, int cnt);
    void removeBuilding(TimedEntity building);
    void addProjectile(Mover obj);
    void setResearchEndTime(long researchEndTime);
    void spendResource(UnitType unit, int cnt);
    void onBuildingPlaced(TimedEntity timedEntity);
    void removeUnit(Effect e);
    TimedEntity getBuildingById(long id);
    
    Obstacle getObstacleById(long baseId);
    
    void setLastSyncTime(long endTime);
    void setLastUpdateTime(long millis);
    KingdomBuilder getScheduledEvent(long itemId);
    void removeScheduledEvent(long id);
    void setLastEventTime(long endTime);
    Pickup getArmy(long entityId);
    void removeArmy(long id);
    void setTownCenterLevel(int level);
    Random getRandom();
    void upgradeBarracks(int barracksLevel);
    void setWarCampPower(int lv);
    void setPlayerLevel(int level);
    /** The player the kingdom builder was lent to. */
    void setBuilderTargetId(long playerId);
}
