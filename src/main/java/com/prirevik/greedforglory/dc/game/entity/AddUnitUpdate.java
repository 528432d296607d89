/*
 * When run, adds the unit to the owner's obstacles and places it on the grid; the cast means the
 * Obstacle must be an ObstacleImpl or a ClassCastException is thrown.
 */
package com.prirevik.greedforglory.dc.game.entity;

class AddUnitUpdate
        implements Runnable {
    final GameWorld owner;
    final Obstacle unit;

    AddUnitUpdate(GameWorld gameWorld, Obstacle unit2) {
        this.owner = gameWorld;
        this.unit = unit2;
    }

    @Override
    public void run() {
        this.owner.obstacles.add((ObstacleImpl) this.unit);
        this.owner.grid.placeEntity(this.unit, false);
    }
}
