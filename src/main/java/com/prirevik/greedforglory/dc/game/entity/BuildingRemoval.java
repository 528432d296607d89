/*
 * When run, takes a building out of the owner's buildings list and grid, adjusts world totals that
 * depend on its type, and posts a BoolTargetMessage carrying false, the counterpart of the true
 * that AddBuildingUpdate posts.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.event.BoolTargetMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

class BuildingRemoval implements Runnable {
    final GameWorld owner;
    final Building building;

    BuildingRemoval(GameWorld gameWorld, Building building) {
        this.owner = gameWorld;
        this.building = building;
    }

    @Override
    public void run() {
        // With true, removeValue matches by identity, so only this exact instance is removed.
        this.owner.buildings.removeValue(this.building, true);
        this.owner.grid.removeEntity(this.building);
        switch (this.building.getType()) {
            case BARRACKS:
                // Reset, then keep the highest BARRACKS level found, e.g. remaining levels 3 and 5
                // give 5; with none left it stays 0.
                this.owner.barracksLevel = 0;

                for (Building b : this.owner.getBuildings()) {
                    if ((b.getType() == BuildingType.BARRACKS) && (b.getLevel() > this.owner.barracksLevel))
                        this.owner.barracksLevel = b.getLevel();
                }
                break;
            case WAR_CAMP:
                // Storage is subtracted only when the build end time is 0L.
                if (this.building.getBuildEndTime() == 0L)
                    this.owner.warCampPower -= BuildingStats.getStorage(this.building.getType(), this.building.getLevel());
                break;
        }
        MessageBus.post(new BoolTargetMessage(this.building, false));
    }
}
