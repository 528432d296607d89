package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * A listener that is called to ai buildings.
 *
 */
public interface BuildingListener {

    /**
     * @param self the building itself
     */
    public void onCreated(TimedEntity self);

    /**
     * Lets the building pick its next action.
     *
     * @param self the building itself
     */
    public void onUpdate(TimedEntity self);

    /**
     * @param self the building itself
     * @param blocker another building
     */
    public void onPairChange(TimedEntity self, Entity blocker);

    /**
     * @param self the building itself
     * @param routeTo the object the route leads to
     */
    public void onRouteChange(TimedEntity self, Entity routeTo);
}
