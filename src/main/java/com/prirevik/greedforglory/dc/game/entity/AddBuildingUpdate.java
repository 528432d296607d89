/*
 * When run, adds the building to the owner's buildings list, places it on the grid with false as
 * the second argument, and then posts a BoolTargetMessage carrying true for that building.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.game.event.BoolTargetMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

class AddBuildingUpdate
        implements Runnable {
    final GameWorld owner;
    final Building building;

    AddBuildingUpdate(GameWorld gameWorld, Building building2) {
        this.owner = gameWorld;
        this.building = building2;
    }

    @Override
    public void run() {
        this.owner.buildings.add(this.building);
        this.owner.grid.placeEntity(this.building, false);
        MessageBus.post(new BoolTargetMessage(this.building, true));
    }
}
