package com.prirevik.greedforglory.dc.game.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Session2;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Paying for a building out of the player's resources, at the price its table row gives. */
public class BuildingCostTest {

    /** A player holding only the values the rules read and write, by property name. */
    private static Session2 player(final Map<String, Integer> values) {
        return (Session2) Proxy.newProxyInstance(Session2.class.getClassLoader(), new Class<?>[] {Session2.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("get")) return values.get(name.substring(3));
                    values.put(name.substring(3), (Integer) args[0]);
                    return null;
                });
    }

    private static Map<String, Integer> holding(int gold) {
        Map<String, Integer> values = new HashMap<>();
        values.put("Gold", gold);
        values.put("Iron", 0);
        values.put("Diamonds", 0);
        values.put("Level", 1);
        values.put("Exp", 0);
        return values;
    }

    @Test
    public void aBuildingThatCannotBePaidForIsRefusedAndCostsNothing() {
        int cost = BuildingStats.getCost(BuildingType.BARRACKS, 2);
        assertEquals(ResourceType.GOLD, BuildingStats.getCostType(BuildingType.BARRACKS));
        Map<String, Integer> values = holding(cost - 10);
        try {
            ResourceSpender.spendResource(player(values), ResourceType.GOLD, cost, "upgrade");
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
        Map<String, Integer> values = holding(cost + 5);
        Session2 session = player(values);
        ResourceSpender.spendResource(session, BuildingStats.getCostType(BuildingType.BARRACKS), cost, "upgrade");
        assertEquals(5, (int) values.get("Gold"));

        ProgressionRules.addExperience(session, 25);
        ProgressionRules.addExperience(session, BuildingStats.getHealth(BuildingType.BARRACKS, 2));
        assertEquals(2, (int) values.get("Level"));
        assertEquals(25 + BuildingStats.getHealth(BuildingType.BARRACKS, 2) - 30, (int) values.get("Exp"));
    }
}
