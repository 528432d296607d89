/*
 * Walks a unit each update toward the first building in the world's list whose type is TOWN_CENTER
 * or ORC_STRONGHOLD, at a 2.5 speed multiplier. It removes the unit from the world once the
 * distance to that building falls below 1. With no such building it does nothing.
 */
package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

public class SeekBuildingBehavior implements EntityListener{

    /**
     * The unit type is accepted but not used.
     */
    public SeekBuildingBehavior(UnitType unitType) {}
    
    @Override
    public void onEntityStart(Effect entity) {
        
    }

    @Override
    public void onEntityUpdate(Effect entity) {
        TimedEntity townCenter = null;
        for( TimedEntity building : entity.getWorld().getBuildings() ){
            if ( building.getType() == BuildingType.TOWN_CENTER
                    || building.getType() == BuildingType.ORC_STRONGHOLD ) {
                townCenter = building;
                break;
            }
        }
        
        if ( townCenter == null){
            return;
        }
        
        float distance = BehaviorRegistry.getDistanceBetween(entity, townCenter);
        // A distance of exactly 1 still takes the walking branch.
        if ( distance < 1f ) {
            entity.getWorld().removeUnit(entity);
        } else{
            // The boolean result is ignored, so if no path to the building exists, nothing is
            // queued this update.
            WanderBehavior.walkToBuilding(entity, townCenter, 2.5f);
        }
    }

    @Override
    public void onEntityActionComplete(Effect entity, Entity removedAction) {
        
    }

    @Override
    public void onEntityEvent(Effect entity, Entity event) {}

    @Override
    public void onEntityPairEvent(Effect entity, Effect other, Entity event) {}

    @Override
    public void onEntityPair(Effect entity, Effect other) {}

    @Override
    public void onEntityPairUpdate(Effect entity, Effect other) {}

}
