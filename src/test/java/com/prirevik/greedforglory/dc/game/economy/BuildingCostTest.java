package com.prirevik.greedforglory.dc.game.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.Doubles;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Session2;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Paying for a building out of the player's resources, at the price its table row gives. */
public class BuildingCostTest {

    private static Map<String, Object> holding(int gold) {
        Map<String, Object> values = new HashMap<>();
        values.put("Gold", gold);
        values.put("Level", 1);
        return values;
    }

    @Test
    public void aBuildingThatCannotBePaidForIsRefusedAndCostsNothing() {
        int cost = BuildingStats.getCost(BuildingType.BARRACKS, 2);
        assertEquals(ResourceType.GOLD, BuildingStats.getCostType(BuildingType.BARRACKS));
        Map<String, Object> values = holding(cost - 10);
        try {
            ResourceSpender.spendResource(Doubles.of(Session2.class, values), ResourceType.GOLD, cost, "upgrade");
            fail();
        } catch (GameException e) {
            assertEquals(ErrorCode.NOT_ENOUGH_GOLD, e.getErrorCode());
            assertEquals(10, e.getDetail());
        }
        assertEquals(cost - 10, (int) values.get("Gold"));
    }

    @Test
    public void payingTakesTheTablePriceAndTheBuildingsExperienceCanLevelUp() throws GameException {
        int cost = BuildingStats.getCost(BuildingType.BARRACKS, 2);
        Map<String, Object> values = holding(cost + 5);
        Session2 session = Doubles.of(Session2.class, values);
        ResourceSpender.spendResource(session, BuildingStats.getCostType(BuildingType.BARRACKS), cost, "upgrade");
        assertEquals(5, (int) values.get("Gold"));

        ProgressionRules.addExperience(session, 25);
        ProgressionRules.addExperience(session, BuildingStats.getHealth(BuildingType.BARRACKS, 2));
        assertEquals(2, (int) values.get("Level"));
        assertEquals(25 + BuildingStats.getHealth(BuildingType.BARRACKS, 2) - 30, (int) values.get("Exp"));
    }
}
