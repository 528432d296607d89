/*
 * Lowers one entry of a building's unit queue by amount, drops the entry once amount reaches its
 * count, and then posts a UNIT_QUEUE change message.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.game.event.ComponentPairMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;

class ReduceQueueTask implements Runnable {
	final Building building;
	final BattleUnit entry;
	final int amount;

	ReduceQueueTask(Building building, BattleUnit entry, int amount) {
		this.building = building;
		this.entry = entry;
		this.amount = amount;
	}

	@Override
	public void run() {
		if (entry.count <= amount) {
			// Removal matches by identity, so only this entry object leaves the queue. Count 2
			// with amount 2 removes it.
			building.unitQueue.removeValue(entry, true);
		} else {
			entry.count -= amount;
		}

		MessageBus.post(new ComponentPairMessage(building, ProgressField.UNIT_QUEUE));
	}
}
