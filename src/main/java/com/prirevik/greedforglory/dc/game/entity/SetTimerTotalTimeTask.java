/*
 * Runnable that applies the stored time through the building's setTimerTotalTime when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class SetTimerTotalTimeTask implements Runnable {
	final Building building;
	final long time;

	SetTimerTotalTimeTask(Building building, long time) {
		this.building = building;
		this.time = time;
	}

	@Override
	public void run() {
		building.setTimerTotalTime(time);
	}
}
