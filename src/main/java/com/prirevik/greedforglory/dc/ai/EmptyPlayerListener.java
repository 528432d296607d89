/*
 * Implements TrapBehavior with empty bodies for the start, update, action-complete and event
 * callbacks, so a Pickup can hold a behavior that ignores all of them.
 */
package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

final class EmptyPlayerListener implements TrapBehavior {

	@Override
	public void onStart(Pickup pickup) {
		
	}

	@Override
	public void update(Pickup pickup) {
		
	}

	@Override
	public void onActionComplete(Pickup pickup, Entity effect) {
		
	}

	@Override
	public void onEvent(Pickup pickup, Entity gameObject) {
		
	}

}
