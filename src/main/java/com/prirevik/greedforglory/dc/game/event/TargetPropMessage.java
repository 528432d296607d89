package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Entity;

/**
 * Holds one entity target; getTarget and getTargetValue return the same field, and reset clears it
 * for pool reuse.
 */
public class TargetPropMessage extends PoolableMessage {

	private Entity target;

	public TargetPropMessage() {}

	public TargetPropMessage( Entity target1 ) {
		setTarget( target1 );
	}

	public Entity getTarget() {
		return getTargetValue();
	}

	public Entity getTargetValue() {
		return target;
	}

	public void setTarget( Entity target ) {
		this.target = target;
	}

	@Override
	public void reset() {
		target = null;
	}
}
