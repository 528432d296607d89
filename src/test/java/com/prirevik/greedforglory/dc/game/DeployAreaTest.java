package com.prirevik.greedforglory.dc.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.entity.Building;

import org.junit.Test;

/** Battle deploy: units go on free tiles, not on a building or the ring around it, and may go on the outer band. */
public class DeployAreaTest {

    @Test
    public void unitsDeployOutsideBuildingsAndTheirRings() {
        TileGrid grid = new TileGrid(40, 40, 5f);
        // A 4 x 4 town center.
        Building townCenter = new Building(null);
        townCenter.setType(BuildingType.TOWN_CENTER);
        grid.placeEntity(townCenter, true);

        assertFalse(grid.canDeployAt(2.5f, 2.5f, 1));
        // The column just below the footprint is its influence ring.
        assertFalse(grid.canDeployAt(-12.5f, 2.5f, 1));
        assertTrue(grid.canDeployAt(50f, 50f, 1));
        assertFalse(grid.canDeployAt(47.5f, 47.5f, 40));
        // The band where nothing can be built still takes units.
        assertTrue(grid.canDeployAt(-97.5f, 0f, 1));
    }
}
