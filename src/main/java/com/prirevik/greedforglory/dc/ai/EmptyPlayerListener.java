package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.game.entity.GameObject2;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * A TrapBehavior with every callback empty, so a pickup never reacts to start, update, completion
 * or events.
 */
final class EmptyPlayerListener implements TrapBehavior {

	@Override
	public void onStart(Pickup pickup) {
		
	}

	@Override
	public void update(Pickup pickup) {
		
	}

	@Override
	public void onActionComplete(Pickup pickup, GameObject2 effect) {
		
	}

	@Override
	public void onEvent(Pickup pickup, GameObject2 gameObject) {
		
	}

}
