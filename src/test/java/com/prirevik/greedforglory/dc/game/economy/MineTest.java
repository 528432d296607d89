package com.prirevik.greedforglory.dc.game.economy;

import static org.junit.Assert.assertEquals;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.Doubles;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Session2;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A mine produces at its table rate, and collecting moves what it made into the player's gold. */
public class MineTest {

    @Test
    public void collectingFromAMine() {
        Map<String, Object> mine = new HashMap<>();
        mine.put("Type", BuildingType.GOLD_MINE);
        mine.put("Level", 1);
        TimedEntity goldMine = Doubles.of(TimedEntity.class, mine);
        Map<String, Object> city = new HashMap<>();
        city.put("Buildings", Collections.singletonList(goldMine));
        Map<String, Object> player = new HashMap<>();
        player.put("Gold", 100);
        Session2 session = Doubles.of(Session2.class, player);

        long period = BuildingStats.getLongCapacity(BuildingType.GOLD_MINE, 1);
        long now = 3 * period + period / 2;
        assertEquals(3, ResourceProduction.getProducedAmount(goldMine, session, now));
        assertEquals(3, ResourceProduction.collectResources(goldMine, Doubles.of(World.class, city), session, now));
        assertEquals(103, player.get("Gold"));
        assertEquals(now, mine.get("LastCollectionTime"));
        // Collected: the mine starts again from nothing.
        assertEquals(0, ResourceProduction.getProducedAmount(goldMine, session, now));
    }
}
