package com.prirevik.greedforglory.dc.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.GameObject2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A building goes where its footprint is free and not where it overlaps another. */
public class TileGridTest {

    private static GameObject2 building(BuildingType type, float x, float z) {
        Map<String, Object> values = new HashMap<>();
        values.put("Capacity", BuildingStats.getSize(type).getFirst());
        values.put("Position", new Vector3(x, 0, z));
        return Doubles.of(GameObject2.class, values);
    }

    @Test
    public void placingFollowsTheFootprints() {
        TileGrid grid = new TileGrid(40, 40, 5f);
        GameObject2 townCenter = building(BuildingType.TOWN_CENTER, 0, 0);
        assertTrue(grid.canPlace(townCenter));
        grid.placeEntity(townCenter, true);
        // Its own footprint does not block it.
        assertTrue(grid.canPlace(townCenter));

        assertFalse(grid.canPlace(building(BuildingType.BARRACKS, 5, 5)));
        assertTrue(grid.canPlace(building(BuildingType.BARRACKS, 30, 30)));
        // Off the grid is never free.
        assertFalse(grid.canPlace(building(BuildingType.BARRACKS, 500, 0)));
    }
}
