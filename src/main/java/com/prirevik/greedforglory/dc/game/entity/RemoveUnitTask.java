/*
 * Takes a unit out of the world's units list, subtracts its amount from armyPower and posts a
 * FlaggedMessage with false, which undoes the work of AddUnitTask.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.game.event.FlaggedMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

class RemoveUnitTask implements Runnable {
	final GameWorld world;
	final int amount;
	final Unit unit;

	RemoveUnitTask(GameWorld world, int amount, Unit unit) {
		this.world = world;
		this.amount = amount;
		this.unit = unit;
	}

	@Override
	public void run() {
		world.armyPower -= amount;
		world.units.removeValue(unit, true);
		MessageBus.post(new FlaggedMessage(unit, false));
	}
}
