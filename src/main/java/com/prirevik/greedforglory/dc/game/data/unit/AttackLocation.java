/*
 * Decides which unit types an attack can hit. Each constant names a reach, and appliesTo checks a
 * unit type against it. UnitStats stores one constant per unit type, parsed by name from its
 * table.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import com.prirevik.greedforglory.battlelog.UnitType;

public enum AttackLocation {
    GROUND,
    AIR,
    AIR_AND_GROUND;
    
    public boolean appliesTo(UnitType unitType) {
        // The flag is rejected before the switch, so no constant, not even AIR_AND_GROUND, can hit
        // it.
        if (unitType == UnitType.KINGDOM_FLAG) {
            return false;
        }
        // AIR_AND_GROUND accepts every other type, civilians included, while GROUND and AIR accept
        // only their listed types. The AIR list holds the same three types as
        // UnitStats.flyingTypes.
        switch(this) {
            case AIR_AND_GROUND:
                return true;
            case GROUND:
                switch(unitType) {
                    case BRUTE:
                    case DRUID:
                    case ELVEN_ARCHER:
                    case FIRE_DEMON:
                    case GOBLIN_MANIAC:
                    case HALFLING:
                    case KNIGHT:
                    case PHANTOM:
                    case STONE_GOLEM:
                    case WIZARD:
                        return true;
                    default:
                        return false;
                }
            case AIR:
                switch(unitType) {
                    case GRIFFIN:
                    case HEALER:
                    case DRAGON:
                        return true;
                    default:
                        return false;
                }
        }
        return false;
    }
}
