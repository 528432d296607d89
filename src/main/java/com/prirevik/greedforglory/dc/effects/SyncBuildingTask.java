/*
 * Deferred building sync: run hands the building's world, the building and the game's city state
 * to GameplayScreen.refreshBuilding.
 */
package com.prirevik.greedforglory.dc.effects;

import com.prirevik.greedforglory.dc.avatar.GameplayScreen;
import com.prirevik.greedforglory.dc.game.entity.Building;

class SyncBuildingTask implements Runnable {

    final ViewFactory viewFactory;
    final Building building;

    SyncBuildingTask(ViewFactory viewFactory, final Building building) {
        this.viewFactory = viewFactory;
        this.building = building;
    }

    /**
     * The world and city state are looked up at run time, so the sync uses the state current when
     * the task executes.
     */
    @Override
    public void run() {
        GameplayScreen.refreshBuilding(this.building.getWorld(), this.building, this.viewFactory.game.getCityState());
    }
}
