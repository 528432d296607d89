package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * Interface for events that entities receive.
 */
public interface EntityListener {

	/**
	 * Callbacks an Effect receives. The pair variants pass two entities, and the event variants
	 * also carry a Entity.
	 */
	public void onEntityStart(Effect entity);
	
	public void onEntityUpdate(Effect entity);

	public void onEntityPairUpdate(Effect entity1, Effect entity2);
		
	public void onEntityActionComplete(Effect entity1, Entity effect);

	public void onEntityEvent(Effect entity, Entity event);
	
	public void onEntityPair(Effect entity1, Effect entity2);
	
	public void onEntityPairEvent(Effect entity1, Effect entity2, Entity event);
	
}
