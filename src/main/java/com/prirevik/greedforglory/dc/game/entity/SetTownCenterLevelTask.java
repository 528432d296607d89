/*
 * Runnable that writes the stored level into the world's townCenterLevel field when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class SetTownCenterLevelTask implements Runnable {
	final GameWorld world;
	final int level;

	SetTownCenterLevelTask(GameWorld world, int level) {
		this.world = world;
		this.level = level;
	}

	@Override
	public void run() {
		world.townCenterLevel = level;
	}
}
