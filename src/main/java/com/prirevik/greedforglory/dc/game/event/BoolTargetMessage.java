/*
 * Pairs a timed entity target with a boolean flag in a pooled message; both can be set through the
 * constructor or the setters.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

public class BoolTargetMessage extends PoolableMessage {

	private TimedEntity	target;

	private boolean	flag;

	/**
	 * The no-arg form lets a pool or reflection create the instance before the setters fill it.
	 */
	public BoolTargetMessage() {}

	public BoolTargetMessage( TimedEntity target1, boolean flag1 ) {
		setTarget( target1 );
		setFlag( flag1 );
	}

	public TimedEntity getTarget() {
		return target;
	}

	public boolean isFlag() {
		return this.flag;
	}

	public void setFlag( boolean flag ) {
		this.flag = flag;
	}

	public void setTarget( TimedEntity target ) {
		this.target = target;
	}

	@Override
	public void reset() {
		target = null;
	}

}
