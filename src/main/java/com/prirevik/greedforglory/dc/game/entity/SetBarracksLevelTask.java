/*
 * Runnable that writes the stored level into the world's barracksLevel field when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class SetBarracksLevelTask implements Runnable {
	final GameWorld world;
	final int level;

	SetBarracksLevelTask(GameWorld world, int level) {
		this.world = world;
		this.level = level;
	}

	@Override
	public void run() {
		world.barracksLevel = level;
	}
}
