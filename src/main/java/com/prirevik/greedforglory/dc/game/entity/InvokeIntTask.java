/*
 * Runnable that sets a building's collected amount to the stored value when it runs.
 */
package com.prirevik.greedforglory.dc.game.entity;

class InvokeIntTask implements Runnable {
	final Building building;
	final int value;

	InvokeIntTask(Building building, int value) {
		this.building = building;
		this.value = value;
	}

	@Override
	public void run() {
		building.setCollectedAmount(value);
	}
}
