package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.GameObject2;

public class TargetPropMessage extends PoolableMessage {

	private GameObject2 target;

	public TargetPropMessage() {}

	public TargetPropMessage( GameObject2 target1 ) {
		setTarget( target1 );
	}

	/**
	 * Delegates to getTargetValue; both return the same field.
	 */
	public GameObject2 getTarget() {
		return getTargetValue();
	}

	public GameObject2 getTargetValue() {
		return target;
	}

	public void setTarget( GameObject2 target ) {
		this.target = target;
	}

	@Override
	public void reset() {
		target = null;
	}
}
