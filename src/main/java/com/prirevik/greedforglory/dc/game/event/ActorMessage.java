/*
 * Pooled message holding a single timed entity, which reset clears so a reused instance starts
 * with no entity.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

public class ActorMessage extends PoolableMessage {

    private TimedEntity entity;

    public TimedEntity getEntity() {
        return entity;
    }

    public void setEntity(TimedEntity entity) {
        this.entity = entity;
    }

	@Override
	public void reset() {
		entity = null;
	}

}
