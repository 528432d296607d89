/*
 * Moves a building to a target position: it takes the building off the grid, teleports it and
 * places it back. A trap found in the army under the same object id is teleported as well.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.badlogic.gdx.math.Vector3;

class MoveEntityTask implements Runnable {
	final GameWorld world;
	final Building building;
	final Vector3 target;

	MoveEntityTask(GameWorld world, Building building, Vector3 target) {
		this.world = world;
		this.building = building;
		this.target = target;
	}

	@Override
	public void run() {
		world.grid.removeEntity(building);
		building.teleport(target);
		world.grid.placeEntity(building, false);

		Trap trap = (Trap) world.getArmy(building.getObjectId());
		if (trap != null) {
			trap.teleport(target);
		}
	}
}
