/*
 * Builds int arrays indexed by enum ordinal, once at class initialization, for EffectType,
 * UnitType, ProjectileType, ResourceType, BuildingType and AffectedScope. Each array maps selected
 * constants to small case numbers starting at 1, and unlisted constants keep the array default of
 * 0. Every store sits in a try that catches NoSuchFieldError, so a constant absent from its enum
 * at run time leaves its slot at 0 and class loading does not fail.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.entity.ProjectileType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;

// Ordinal lookup tables for the enum switches in this package.
class SwitchMaps {

    /**
     * Sized from EffectType.values(), so the array has one slot per constant; only DRUID_DISABLE
     * is set, to 1.
     */
    static final int[] effectTypeMap = new int[EffectType.values().length];

    /**
     * Filled in the static block: DRUID is 1, VILLAGER is 2, BUILDER is 3, and any other UnitType
     * stays 0.
     */
    static final int[] unitTypeMap;

    /**
     * TREBUCHET_STONE through ICE_PROJECTILE get 1 through 6, in the same order that
     * ProjectileImpactListener's switch lists them.
     */
    static final int[] projectileTypeMap;

    /**
     * GOLD maps to 1 and IRON to 2; for example, resourceTypeMap[GOLD.ordinal()] reads 1.
     */
    static final int[] resourceTypeMap;

    /**
     * GOLD_HOARD maps to 1 and IRON_PIT to 2.
     */
    static final int[] buildingTypeMap;

    /**
     * NONE maps to 1, ALL to 2 and CASTLE_ONLY to 3, so each of the three shown constants gets a
     * nonzero slot.
     */
    static final int[] affectedScopeMap;

    static {
        // effectTypeMap is already allocated by its field initializer, which runs before this
        // block; each of the other arrays is allocated just before its stores.
        try {
            effectTypeMap[EffectType.DRUID_DISABLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        unitTypeMap = new int[UnitType.values().length];
        try {
            unitTypeMap[UnitType.DRUID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            unitTypeMap[UnitType.VILLAGER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            unitTypeMap[UnitType.BUILDER.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        projectileTypeMap = new int[ProjectileType.values().length];
        try {
            projectileTypeMap[ProjectileType.TREBUCHET_STONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            projectileTypeMap[ProjectileType.GRIFFIN_RIDER_BOMB.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            projectileTypeMap[ProjectileType.WIZARD_ROCKET.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            projectileTypeMap[ProjectileType.DRAGON_FIRE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            projectileTypeMap[ProjectileType.HEALER_SPELL.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            projectileTypeMap[ProjectileType.ICE_PROJECTILE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        resourceTypeMap = new int[ResourceType.values().length];
        try {
            resourceTypeMap[ResourceType.GOLD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            resourceTypeMap[ResourceType.IRON.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        buildingTypeMap = new int[BuildingType.values().length];
        try {
            buildingTypeMap[BuildingType.GOLD_HOARD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingTypeMap[BuildingType.IRON_PIT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        affectedScopeMap = new int[AffectedScope.values().length];
        try {
            affectedScopeMap[AffectedScope.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            affectedScopeMap[AffectedScope.ALL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            affectedScopeMap[AffectedScope.CASTLE_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
