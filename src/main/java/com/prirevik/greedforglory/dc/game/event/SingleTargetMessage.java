/*
 * Holds one timed entity as target; reset clears it so a pooled instance starts empty.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

public class SingleTargetMessage extends PoolableMessage {

	private TimedEntity	target;

	public TimedEntity getTarget() {
		return target;
	}

	public void setTarget( TimedEntity target ) {
		this.target = target;
	}

	@Override
	public void reset() {
		target = null;
	}
}
