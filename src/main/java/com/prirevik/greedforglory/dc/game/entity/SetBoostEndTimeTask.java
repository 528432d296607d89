/*
 * Runnable that passes the stored time to the building's setBoostEndTime when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class SetBoostEndTimeTask implements Runnable {
	final Building building;
	final long time;

	SetBoostEndTimeTask(Building building, long time) {
		this.building = building;
		this.time = time;
	}

	@Override
	public void run() {
		building.setBoostEndTime(time);
	}
}
