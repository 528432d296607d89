/*
 * Runnable that writes the stored time into the world's researchEndTime field when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class SetTimestampTask implements Runnable {
	final GameWorld world;
	final long time;

	SetTimestampTask(GameWorld world, long time) {
		this.world = world;
		this.time = time;
	}

	@Override
	public void run() {
		world.researchEndTime = time;
	}
}
