package com.prirevik.greedforglory.dc.game.event;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.entity.Entity;

public class PositionedMessage extends TargetMessage {

	private Vector3		position;

	private Entity	otherTarget;

	public Vector3 getPosition() {
		return position;
	}

	public Entity getOtherTarget() {
		return otherTarget;
	}

	public void setPosition( Vector3 position ) {
		this.position = position;
	}

	/**
	 * Sets otherTarget, which getOtherTarget reads back; getTarget returns the base target set by
	 * setTargetObject.
	 */
	public void setTarget( Entity target ) {
		this.otherTarget = target;
	}

	@Override
	public void reset() {
		super.reset();
		position = null;
		otherTarget = null;
	}

}
