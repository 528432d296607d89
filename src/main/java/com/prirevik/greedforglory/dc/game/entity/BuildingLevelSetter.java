/*
 * Runnable that, when run, calls setLevel on the held building with the level fixed at
 * construction.
 */
package com.prirevik.greedforglory.dc.game.entity;

class BuildingLevelSetter implements Runnable {
    final Building building;
    final int level;

    BuildingLevelSetter(Building building, int n) {
        this.building = building;
        this.level = n;
    }

    @Override
    public void run() {
        this.building.setLevel(this.level);
    }
}
