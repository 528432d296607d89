/*
 * Runnable that writes the stored value into the world's warCampPower field when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class SetUnitCountTask implements Runnable {
	final GameWorld world;
	final int value;

	SetUnitCountTask(GameWorld world, int value) {
		this.world = world;
		this.value = value;
	}

	@Override
	public void run() {
		world.warCampPower = value;
	}
}
