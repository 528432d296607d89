/*
 * Carries an entity, a resource type and two integers, amount and count, as one pooled message.
 * The no-arg constructor lets a pool or reflection create it empty, and the four-argument
 * constructor fills every field through the setters.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

public class ActionMessage extends PoolableMessage {

	private TimedEntity entity;

	private ResourceType	resourceType;

	private int			amount;

	private int			count;

	public ActionMessage() {}

	/**
	 * Maps charge to amount and total to count, so callers pass the two integers in that order.
	 */
	public ActionMessage( TimedEntity entity2, ResourceType type, int charge, int total ) {
		setEntity( entity2 );
		setResourceType( type );
		setAmount( charge );
		setCount( total );
	}

	public TimedEntity getEntity() {
		return entity;
	}

	public ResourceType getResourceType() {
		return this.resourceType;
	}

	public int getAmount() {
		return this.amount;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount( int count ) {
		this.count = count;
	}

	public void setAmount( int amount ) {
		this.amount = amount;
	}

	public void setResourceType( ResourceType resourceType ) {
		this.resourceType = resourceType;
	}

	public void setEntity( TimedEntity entity ) {
		this.entity = entity;
	}

	@Override
	public void reset() {
		entity = null;
		resourceType = null;
	}

}
