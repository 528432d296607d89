/*
 * Pairs a timed entity with a float duration; newTimedMessage fills both through the setters
 * before returning it.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

public class TimedMessage extends PoolableMessage {

	private TimedEntity	entity;

	private float			duration;

	public TimedEntity getEntity() {
		return entity;
	}

	public float getDuration() {
		return this.duration;
	}

	public void setDuration( float duration ) {
		this.duration = duration;
	}

	public void setEntity( TimedEntity entity ) {
		this.entity = entity;
	}

	@Override
	public void reset() {
		entity = null;
	}

}
