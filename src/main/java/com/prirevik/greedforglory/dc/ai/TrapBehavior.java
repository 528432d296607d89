/*
 * Trap callbacks: implementations keep settings per trap type and queue actions on the Pickup
 * passed in, whose state they read and change.
 */
package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

public interface TrapBehavior {
	
	public void onStart(Pickup trap);
	
	public void update(Pickup trap);
	
	/**
	 * The implementations here clear the trap's triggered flag and its actions when the completed
	 * entity's id matches the trap's building id.
	 */
	public void onActionComplete(Pickup effect, Entity completed);
	
	public void onEvent(Pickup effect, Entity event);
	
}
