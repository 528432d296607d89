/*
 * Runnable that applies the stored time through the building's setLastCollectionTime when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class SetLastCollectionTimeTask implements Runnable {
	final Building building;
	final long time;

	SetLastCollectionTimeTask(Building building, long time) {
		this.building = building;
		this.time = time;
	}

	@Override
	public void run() {
		building.setLastCollectionTime(time);
	}
}
