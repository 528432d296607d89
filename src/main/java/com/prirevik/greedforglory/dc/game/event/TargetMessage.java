/*
 * Base for entity-targeted messages: the target is set through setTargetObject, read by getTarget
 * and cleared by reset, which subclasses call through super.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Entity;

public class TargetMessage extends PoolableMessage {

	private Entity target;

	public Entity getTarget() {
		return target;
	}

	public void setTargetObject( Entity target ) {
		this.target = target;
	}

	@Override
	public void reset() {
		target = null;
	}

}
