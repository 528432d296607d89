/*
 * Runnable that applies the stored time through the building's setTrainStartTime when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class SetTrainStartTimeTask implements Runnable {
	final Building building;
	final long time;

	SetTrainStartTimeTask(Building building, long time) {
		this.building = building;
		this.time = time;
	}

	@Override
	public void run() {
		building.setTrainStartTime(time);
	}
}
