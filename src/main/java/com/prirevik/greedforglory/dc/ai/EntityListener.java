package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameObject2;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * Interface for events that entities receive.
 */
public interface EntityListener {

	/**
	 * Callbacks an Effect receives. The pair variants pass two entities, and the event variants
	 * also carry a GameObject2.
	 */
	public void onEntityStart(Effect entity);
	
	public void onEntityUpdate(Effect entity);

	public void onEntityPairUpdate(Effect entity1, Effect entity2);
		
	public void onEntityActionComplete(Effect entity1, GameObject2 effect);

	public void onEntityEvent(Effect entity, GameObject2 event);
	
	public void onEntityPair(Effect entity1, Effect entity2);
	
	public void onEntityPairEvent(Effect entity1, Effect entity2, GameObject2 event);
	
}
