package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.GameObject2;

public class TargetMessage extends PoolableMessage {

	private GameObject2 target;

	public GameObject2 getTarget() {
		return target;
	}

	/**
	 * Sets the base target; subclasses use setTarget overloads for their own, separate fields.
	 */
	public void setTargetObject( GameObject2 target ) {
		this.target = target;
	}

	@Override
	public void reset() {
		target = null;
	}

}
