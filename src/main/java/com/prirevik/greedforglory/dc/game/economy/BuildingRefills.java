/*
 * Computes and pays gold refills for special towers, whose shortfall is their ammo capacity minus
 * their collected amount. refillCost is the single formula: totalRefillCost sums it, and refillAll
 * pays tower by tower through refillBuilding.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.ResourceType;

public abstract class BuildingRefills {

    public static int totalRefillCost(World world) {
        int cost = 0;
        for (TimedEntity actor : world.getBuildings()) {
            if (!BuildingStats.isSpecialTower(actor.getType())) {
                continue;
            }
            int refillCost = refillCost(actor);
            // A negative cost, which occurs when a tower holds more than its capacity, is dropped
            // rather than lowering the total.
            cost += (refillCost > 0) ? refillCost : 0;
        }
        return cost;
    }

    public static int refillCost(TimedEntity building) {
        if (!BuildingStats.isSpecialTower(building.getType())) {
            return 0;
        }
        // Missing ammo multiplied by the level's alt count. For example, ammo 10, collected 4 and
        // count 5 cost 30 gold.
        return (BuildingStats.getAmmo(building.getType()) - building.getCollectedAmount())
                * BuildingStats.getAltCount(building.getType(), building.getLevel());
    }

    /**
     * Each tower is paid separately, so a throw partway through refillAll leaves the earlier
     * towers refilled and charged.
     */
    public static void refillBuilding(TimedEntity building, World world, Session session) throws GameException {
        int refillCost = refillCost(building);
        if (refillCost > 0) {
            ResourceSpender.spendResource(session, ResourceType.GOLD, refillCost, new String[]{"refill building"});
            // Collected amount returns to full capacity, which brings refillCost back to 0.
            building.setCollectedAmount(BuildingStats.getAmmo(building.getType()));
            session.getEventListener().onRemoved(session, AchievementType.PREPARE_FOR_WAR, 1);
        }
    }

    public static void refillAll(World world, Session session) throws GameException {
        for (TimedEntity actor : world.getBuildings()) {
            if (!BuildingStats.isSpecialTower(actor.getType())) {
                continue;
            }
            refillBuilding(actor, world, session);
        }
    }
}
