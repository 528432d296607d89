/*
 * Adds a unit to the world's units list and its amount to armyPower, then posts a FlaggedMessage
 * with true for that unit; RemoveUnitTask undoes these three steps.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.game.event.FlaggedMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

class AddUnitTask implements Runnable {
	final GameWorld world;
	final int amount;
	final Unit unit;

	AddUnitTask(GameWorld world, int amount, Unit unit) {
		this.world = world;
		this.amount = amount;
		this.unit = unit;
	}

	@Override
	public void run() {
		world.armyPower += amount;
		world.units.add(unit);
		MessageBus.post(new FlaggedMessage(unit, true));
	}
}
