/*
 * Runnable that applies the stored time through the building's setUpgradeEndTime when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class SetUpgradeEndTimeTask implements Runnable {
	final Building building;
	final long time;

	SetUpgradeEndTimeTask(Building building, long time) {
		this.building = building;
		this.time = time;
	}

	@Override
	public void run() {
		building.setUpgradeEndTime(time);
	}
}
