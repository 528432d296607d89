/*
 * Sorts building types into categories through includesBuilding, a stateless switch that gives
 * each constant a fixed set of types.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import com.prirevik.greedforglory.battlelog.BuildingType;

/**
 * Groups building types into categories.
 */
public enum BuildingCategory
{
    NONE,
    RESOURCES,
    DEFENSES,
    WALLS;
    
    /**
     * NONE and unlisted types return false, but a null type throws for RESOURCES, DEFENSES or
     * WALLS.
     */
    public boolean includesBuilding(BuildingType type)
    {
        switch(this)
        {
        case RESOURCES:
            switch(type)
            {
            case IRON_QUARRY:
            case IRON_PIT:
            case GOLD_MINE:
            case GOLD_HOARD:
                return true;
            default:
                return false;
            }
        case DEFENSES:
            switch(type)
            {
            case BALLISTA:
            case ARCHER_TOWER:
            case TREBUCHET:
            case WIZARD_ROCKETS:
            case WIZARD_SPIRE:
            case POISON_DART_TOWER:
            case ICE_CATAPULT:
            case EYE_TOWER:
                return true;
            default:
                return false;
            }
        case WALLS:
            // Only the single WALL type counts here.
            return type.equals(BuildingType.WALL);
        default:
            return false;
        }
    }

}
