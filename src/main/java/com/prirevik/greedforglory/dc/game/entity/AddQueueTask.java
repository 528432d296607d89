/*
 * Adds units of one type to a building's unit queue, either by growing an existing entry or by
 * appending a new one, then posts a UNIT_QUEUE change message for that building.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.event.ComponentPairMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

class AddQueueTask implements Runnable {
	final Building building;
	final UnitType type;
	final int amount;

	AddQueueTask(Building building, UnitType type, int amount) {
		this.building = building;
		this.type = type;
		this.amount = amount;
	}

	@Override
	public void run() {
		boolean found = false;

		for (BattleUnit entry : building.unitQueue) {
			// The type is compared with ==, and the loop stops at the first match, so a second
			// entry of the same type would stay untouched.
			if (entry.unitType == type) {
				entry.count += amount;
				found = true;
				break;
			}
		}

		if (!found) {
			BattleUnit battleEntry = new BattleUnit();
			battleEntry.unitType = type;
			battleEntry.count = amount;
			building.unitQueue.add(battleEntry);
		}

		// This is posted in both branches, so listeners hear of every queue change, whether an
		// entry grew or was appended.
		MessageBus.post(new ComponentPairMessage(building, ProgressField.UNIT_QUEUE));
	}
}
