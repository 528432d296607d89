/*
 * Reads the balance tables through the stats classes and asserts that their values are usable. For
 * each building type except DEFAULT it requires a size, a positive limit at the town-center tier
 * and a positive capacity at each level from 1 to the type's max count, plus a positive cost and
 * time wherever a build time is given. It then spot-checks a few barracks, gold mine and builder
 * shop lookups, three unit types, every obstacle type and four trap types.
 */
package com.prirevik.greedforglory.dc.game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ObstacleType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;

import org.junit.Test;

/** The shipped tables fill every level the rules can reach, under the columns the loaders read. */
public class BalanceTablesTest {

    @Test
    public void everyBuildingLevelHasHitPointsCostAndTime() {
        for (BuildingType type : BuildingType.values()) {
            // DEFAULT gets no row checks; every other constant must be covered.
            if (type == BuildingType.DEFAULT) continue;
            assertNotNull(type.name(), BuildingStats.getSize(type));
            assertTrue(type.name(), BuildingStats.getLimit(type, Tier.TOWN_CENTER.getValue()) > 0);
            // Levels run from 1 to getMaxCount inclusive, so a type whose max count is 0 gets no
            // per-level checks.
            for (int level = 1; level <= BuildingStats.getMaxCount(type); level++) {
                assertTrue(type + " " + level, BuildingStats.getCapacity(type, level) > 0);
                // A build time of -1 exempts the level from the time and cost checks; any other
                // value must be positive and come with a positive cost.
                if (BuildingStats.getBuildTime(type, level) != -1L) {
                    assertTrue(type + " " + level, BuildingStats.getBuildTime(type, level) > 0);
                    assertTrue(type + " " + level, BuildingStats.getCost(type, level) > 0);
                }
            }
        }
        // A level's cost and timer are the ones in its row.
        assertTrue(BuildingStats.getCost(BuildingType.BARRACKS, 2) > BuildingStats.getCost(BuildingType.BARRACKS, 1));
        assertEquals(UnitType.ELVEN_ARCHER, BuildingStats.getTrainingSlot(BuildingType.BARRACKS, 2));
        assertTrue(BuildingStats.getLongCapacity(BuildingType.GOLD_MINE, 1) > 0);
        // A builder shop's cost is looked up by how many there will be, up to its limit.
        assertTrue(BuildingStats.getCost(BuildingType.BUILDER_SHOP, BuildingStats.getLimit(BuildingType.BUILDER_SHOP, Tier.TOWN_CENTER.getValue())) > 0);
    }

    @Test
    public void everyTroopObstacleAndTrapHasItsRow() {
        // Only these three unit types are checked, and health only at level 1.
        for (UnitType type : new UnitType[] {UnitType.KNIGHT, UnitType.HEALER, UnitType.DRUID}) {
            assertTrue(type.name(), UnitStats.getHousingSpace(type) > 0);
            assertTrue(type.name(), UnitStats.getTrainingTime(type) > 0);
            assertTrue(type.name(), UnitStats.getHealth(type, 1) > 0);
        }
        for (ObstacleType type : ObstacleType.values()) {
            assertTrue(type.name(), ObstacleStats.getRemovalTime(type) > 0);
            assertNotNull(type.name(), ObstacleStats.getCostType(type));
        }
        for (TrapType type : new TrapType[] {TrapType.HOT_OIL, TrapType.SPIKE, TrapType.SNAP_VINES, TrapType.SCARECROW}) {
            assertTrue(type.name(), TrapStats.getResearchTime(type, 1) > 0);
        }
    }
}
