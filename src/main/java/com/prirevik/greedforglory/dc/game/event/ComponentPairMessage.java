/*
 * Bundles a timed entity with a progress field as one pooled message. Both references can be set
 * at construction or later through the setters, and reset nulls both so a pooled instance holds
 * neither.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.ProgressField;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

public class ComponentPairMessage extends PoolableMessage {

	private TimedEntity		entity;

	private ProgressField	progressField;

	public ComponentPairMessage() {}

	/**
	 * Fills both fields through the setters.
	 */
	public ComponentPairMessage( TimedEntity entity1, ProgressField progressField1 ) {
		setEntity( entity1 );
		setProgressField( progressField1 );
	}

	public TimedEntity getEntity() {
		return entity;
	}

	public ProgressField getProgressField() {
		return this.progressField;
	}

	public void setEntity( TimedEntity entity ) {
		this.entity = entity;
	}

	public void setProgressField( ProgressField progressField ) {
		this.progressField = progressField;
	}

	@Override
	public void reset() {
		entity = null;
		progressField = null;
	}

}
