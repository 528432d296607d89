/*
 * Deferred action that reports a building as collected: the constructor captures a screen and
 * building, and run passes the building to the screen's collection handler.
 */
package com.prirevik.greedforglory.dc.effects;

import com.prirevik.greedforglory.dc.avatar.BaseGameplayScreen;
import com.prirevik.greedforglory.dc.avatar.VisitVillageScreen;
import com.prirevik.greedforglory.dc.game.entity.Building;

class ActivateBuildingTask implements Runnable {

    final ViewFactory viewFactory;
    final BaseGameplayScreen screen;
    final Building building;

    ActivateBuildingTask(ViewFactory viewFactory, final BaseGameplayScreen activity, final Building building) {
        this.viewFactory = viewFactory;

        this.screen = activity;
        this.building = building;
    }

    /**
     * The stored screen must be a VisitVillageScreen, or the cast throws ClassCastException.
     */
    @Override
    public void run() {
        ((VisitVillageScreen) this.screen).onBuildingCollected(this.building);
    }

}
