/*
 * Takes amount units off one entry of a building's unit queue, then announces the change with a
 * UNIT_QUEUE message.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.game.event.ComponentPairMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

class DequeueUnitsTask implements Runnable {
	final Building building;
	final BattleUnit entry;
	final int amount;

	DequeueUnitsTask(Building building, BattleUnit entry, int amount) {
		this.building = building;
		this.entry = entry;
		this.amount = amount;
	}

	@Override
	public void run() {
		// If amount reaches the count, the entry is dropped instead of being left at zero or
		// below. Count 3 with amount 5 removes it; count 5 with amount 3 leaves 2.
		if (entry.count <= amount) {
			building.unitQueue.removeValue(entry, true);
		} else {
			entry.count -= amount;
		}

		MessageBus.post(new ComponentPairMessage(building, ProgressField.UNIT_QUEUE));
	}
}
