/*
 * Holds fixed per-unit-type game values, loaded once when the class initializes. The static block
 * reads unitstats.tab, keyed by UnitType, into twelve EnumMaps, one per column, then fills model
 * offsets and respawn delays in code. Every getter only reads this shared state. Per-level values
 * such as damage, health, costs, textures and models come from per-type stats classes instead,
 * picked by a switch on the type and indexed by level. Three sets sort units into civilian,
 * extended civilian and flying.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.greedforglory.dc.game.entity.ProjectileType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.EnumSetUtil;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

public class UnitStats {
    private static final Log logger = LogUtil.getCallerLog();

    /**
     * Each of these maps holds one parsed column of the table. A type whose row is missing gets no
     * entry at all. A type whose row fails to parse keeps only the columns stored before the
     * failure. The getters that return primitives unbox the stored value, so they throw
     * NullPointerException for a type that has no entry.
     */
    private static final EnumMap<UnitType, BuildingCategory> preferredTargets = new EnumMap<UnitType, BuildingCategory>(UnitType.class);
    private static final EnumMap<UnitType, Integer> preferredBonuses = new EnumMap<UnitType, Integer>(UnitType.class);
    private static final EnumMap<UnitType, AttackKind> attackTypes = new EnumMap<UnitType, AttackKind>(UnitType.class);
    private static final EnumMap<UnitType, AttackLocation> attackLocations = new EnumMap<UnitType, AttackLocation>(UnitType.class);
    private static final EnumMap<UnitType, Float> splashRadii = new EnumMap<UnitType, Float>(UnitType.class);
    private static final EnumMap<UnitType, Integer> housingSpaces = new EnumMap<UnitType, Integer>(UnitType.class);
    private static final EnumMap<UnitType, Long> trainingTimes = new EnumMap<UnitType, Long>(UnitType.class);
    private static final EnumMap<UnitType, Integer> moveSpeeds = new EnumMap<UnitType, Integer>(UnitType.class);
    private static final EnumMap<UnitType, Long> attackSpeeds = new EnumMap<UnitType, Long>(UnitType.class);
    private static final EnumMap<UnitType, Integer> barracksLevels = new EnumMap<UnitType, Integer>(UnitType.class);
    private static final EnumMap<UnitType, Float> ranges = new EnumMap<UnitType, Float>(UnitType.class);
    private static final EnumMap<UnitType, ProjectileType> projectiles = new EnumMap<UnitType, ProjectileType>(UnitType.class);

    /**
     * Types that isMilitary reports as non-military. KINGDOM_FLAG and HEALER are not in this set,
     * so isMilitary returns true for them.
     */
    private static final Set<UnitType> civilianTypes = EnumSet.of(UnitType.DEFAULT, UnitType.BUILDER, UnitType.VILLAGER, UnitType.ORC, UnitType.KINGDOM_BUILDER);
    /**
     * Built from civilianTypes with HEALER passed as well. isNotExtendedCivilian therefore returns
     * false for HEALER as well as for each civilian type.
     */
    private static final Set<UnitType> extendedCivilianTypes = EnumSetUtil.toEnumSet(UnitType.class, civilianTypes, UnitType.HEALER);
    /**
     * Holds the same three types that AttackLocation.AIR applies to; isFlying only tests
     * membership here.
     */
    private static final Set<UnitType> flyingTypes = EnumSet.of(UnitType.GRIFFIN, UnitType.DRAGON, UnitType.HEALER);

    /**
     * Filled for seven types in the static block; every other type gets Vector3.Zero from
     * getModelOffset.
     */
    private static final Map<UnitType, Vector3> modelOffsets;
    /**
     * Filled for twelve types in the static block; any type without an entry gets 0 from
     * getRespawnDelay.
     */
    private static final Map<UnitType, Long> respawnDelays;

    static {
        // The table sits beside this class's resources. The result is keyed first by unit type and
        // then by column.
        Map<UnitType, Map<UnitAttributeField, String>> map = ResourcePaths.loadTable(ResourcePaths.getPath(UnitStats.class) + "unitstats.tab",
                UnitAttributeField.class, UnitType.class);
        // The loop walks every enum constant rather than the table's rows, so each type with no
        // row is logged by name.
        for (UnitType type : UnitType.values()) {
            Map<UnitAttributeField, String> row = map.get(type);
            if (row == null) {
                logger.error("Missing row in unitstats.tab for " + type);
                // Skipping here leaves the type absent from all twelve maps, not just some of
                // them.
                continue;
            }
            // Columns are stored one at a time, in the order written. A bad cell stops the row
            // where it is: a null value, an unparsable number or an unknown enum name throws.
            // Earlier columns stay stored and later ones stay absent. The catch logs the error and
            // moves on to the next type, so one bad row never stops the class from loading.
            try {
                preferredTargets.put(type, BuildingCategory.valueOf(row.get(UnitAttributeField.PREFERRED_TARGET)));
                preferredBonuses.put(type, Integer.parseInt(row.get(UnitAttributeField.PREFERRED_BONUS)));
                attackTypes.put(type, AttackKind.valueOf(row.get(UnitAttributeField.ATTACK_TYPE)));
                attackLocations.put(type, AttackLocation.valueOf(row.get(UnitAttributeField.ATTACK_LOC)));
                splashRadii.put(type, Float.parseFloat(row.get(UnitAttributeField.SPLASH_RADIUS)));
                housingSpaces.put(type, Integer.parseInt(row.get(UnitAttributeField.HOUSING_SPACE)));
                trainingTimes.put(type, ConfigParser.parseDuration(row.get(UnitAttributeField.TRAINING_TIME)));
                moveSpeeds.put(type, Integer.parseInt(row.get(UnitAttributeField.MOVE_SPEED)));
                // The decimal cell is multiplied by 1000 and truncated to a long. For example, 1.5
                // becomes 1500 and 2.25 becomes 2250.
                attackSpeeds.put(type, (long) (Float.parseFloat(row.get(UnitAttributeField.ATTACK_SPEED)) * 1000));
                barracksLevels.put(type, Integer.parseInt(row.get(UnitAttributeField.BARRACKS_LEVEL)));
                ranges.put(type, Float.parseFloat(row.get(UnitAttributeField.RANGE)));
                projectiles.put(type, ProjectileType.valueOf(row.get(UnitAttributeField.PROJECTILE)));
            } catch (Exception e) {
                logger.error("Problem reading in row in unitstats.tab for type: " + type, e);
            }
        }
        // These two maps are not read from the table. Their contents below are fixed in code, and
        // any type not listed falls back to a default in its getter.
        modelOffsets = new EnumMap<UnitType, Vector3>(UnitType.class);
        respawnDelays = new EnumMap<UnitType, Long>(UnitType.class);
        modelOffsets.put(UnitType.ELVEN_ARCHER, new Vector3(0, 5, 1));
        modelOffsets.put(UnitType.WIZARD, new Vector3(0, 6, 4.5f));
        modelOffsets.put(UnitType.GRIFFIN, new Vector3(1.4f, 7, 0.1f));
        modelOffsets.put(UnitType.HEALER, new Vector3(1.4f, 6.1f, 0.1f));
        modelOffsets.put(UnitType.DRAGON, new Vector3(0, 11.5f, 3f));
        modelOffsets.put(UnitType.STONE_GOLEM, new Vector3(0, 0f, 6.5f));
        modelOffsets.put(UnitType.DRUID, new Vector3(0, 5, 1f));

        // HEALER is stored with 0, which is also what getRespawnDelay returns for a type with no
        // entry.
        respawnDelays.put(UnitType.ELVEN_ARCHER, 1000L);
        respawnDelays.put(UnitType.WIZARD, 800L);
        respawnDelays.put(UnitType.GRIFFIN, 300L);
        respawnDelays.put(UnitType.KNIGHT, 600L);
        respawnDelays.put(UnitType.HALFLING, 300L);
        respawnDelays.put(UnitType.BRUTE, 700L);
        respawnDelays.put(UnitType.GOBLIN_MANIAC, 1000L);
        respawnDelays.put(UnitType.HEALER, 0L);
        respawnDelays.put(UnitType.DRAGON, 1000L);
        respawnDelays.put(UnitType.PHANTOM, 800L);
        respawnDelays.put(UnitType.FIRE_DEMON, 1150L);
        respawnDelays.put(UnitType.STONE_GOLEM, 1600L);
    }

    /**
     * This getter returns null for a type without a table entry, unlike the primitive getters
     * below, which throw instead.
     */
    public static BuildingCategory getPreferredTarget(UnitType type) {
        return preferredTargets.get(type);
    }

    public static int getPreferredBonus(UnitType type) {
        return preferredBonuses.get(type);
    }

    public static AttackKind getAttackType(UnitType type) {
        return attackTypes.get(type);
    }

    public static AttackLocation getAttackLocation(UnitType type) {
        return attackLocations.get(type);
    }

    public static float getSplashRadius(UnitType type) {
        return splashRadii.get(type);
    }

    public static int getHousingSpace(UnitType type) {
        return housingSpaces.get(type);
    }

    public static long getTrainingTime(UnitType type) {
        return trainingTimes.get(type);
    }

    /**
     * The stored integer is scaled by 0.05. For example, a table value of 20 gives about 1.0, and
     * 40 gives about 2.0.
     */
    public static float getMoveSpeed(UnitType type) {
        return moveSpeeds.get(type) * 0.05f;
    }

    /**
     * Returns the value already multiplied by 1000 in the static block, not the decimal written in
     * the table.
     */
    public static long getAttackSpeed(UnitType type) {
        return attackSpeeds.get(type);
    }

    public static int getBarracksLevel(UnitType type) {
        return barracksLevels.get(type);
    }

    public static float getRange(UnitType type) {
        return ranges.get(type);
    }

    public static ProjectileType getProjectile(UnitType type) {
        return projectiles.get(type);
    }

    /**
     * The level is used directly as an array index, so it must lie within the bounds of that
     * type's array, or ArrayIndexOutOfBoundsException is thrown. HALFLING reads
     * DwarvenPillagerStats and BRUTE reads CaveTrollStats. HEALER returns its heal array, the same
     * value getHealPower gives. Types without a case, such as civilians, DEFAULT and KINGDOM_FLAG,
     * return -1.
     */
    public static float getDamage(UnitType type, int level) {
        switch (type) {
            case KNIGHT:
                return KnightStats.damage[level];
            case ELVEN_ARCHER:
                return ElvenArcherStats.damage[level];
            case HALFLING:
                return DwarvenPillagerStats.damage[level];
            case BRUTE:
                return CaveTrollStats.damage[level];
            case GOBLIN_MANIAC:
                return GoblinManiacStats.damage[level];
            case GRIFFIN:
                return GriffinRiderStats.damage[level];
            case WIZARD:
                return HumanWizardStats.damage[level];
            case HEALER:
                return HealerStats.heal[level];
            case DRAGON:
                return DragonStats.damage[level];
            case PHANTOM:
                return PhantomStats.damage[level];
            case FIRE_DEMON:
                return FireDemonStats.damage[level];
            case STONE_GOLEM:
                return StoneGolemStats.damage[level];
            case DRUID:
                return DruidStats.damage[level];
            default:
                return -1;
        }
    }

    /**
     * Only HEALER has a case. Any other type gets -1, and the level is not used at all for those
     * types.
     */
    public static float getHealPower(UnitType type, int level) {
        switch (type) {
            case HEALER:
                return HealerStats.heal[level];
            default:
                return -1;
        }
    }

    public static int getDamagePerSecond(UnitType type, int level) {
        return Math.round(getHealPower(type, level) / (getAttackSpeed(type) / 1000.0f));
    }

    /**
     * Indexes by level like getDamage, with the same bounds rule. Types without a case return -1.
     */
    public static int getHealth(UnitType type, int level) {
        switch(type) {
            case KNIGHT:
                return KnightStats.hp[level];
            case ELVEN_ARCHER:
                return ElvenArcherStats.hp[level];
            case HALFLING:
                return DwarvenPillagerStats.hp[level];
            case BRUTE:
                return CaveTrollStats.hp[level];
            case GOBLIN_MANIAC:
                return GoblinManiacStats.hp[level];
            case GRIFFIN:
                return GriffinRiderStats.hp[level];
            case WIZARD:
                return HumanWizardStats.hp[level];
            case HEALER:
                return HealerStats.hp[level];
            case DRAGON:
                return DragonStats.hp[level];
            case PHANTOM:
                return PhantomStats.hp[level];
            case FIRE_DEMON:
                return FireDemonStats.hp[level];
            case STONE_GOLEM:
                return StoneGolemStats.hp[level];
            case DRUID:
                return DruidStats.hp[level];
            default:
                return -1;
        }
    }

    public static int getArmor(UnitType type, int level) {
        switch(type) {
            case KNIGHT:
                return KnightStats.trainingCost[level];
            case ELVEN_ARCHER:
                return ElvenArcherStats.trainingCost[level];
            case HALFLING:
                return DwarvenPillagerStats.trainingCost[level];
            case BRUTE:
                return CaveTrollStats.trainingCost[level];
            case GOBLIN_MANIAC:
                return GoblinManiacStats.trainingCost[level];
            case GRIFFIN:
                return GriffinRiderStats.trainingCost[level];
            case WIZARD:
                return HumanWizardStats.trainingCost[level];
            case HEALER:
                return HealerStats.trainingCost[level];
            case DRAGON:
                return DragonStats.trainingCost[level];
            case PHANTOM:
                return PhantomStats.trainingCost[level];
            case FIRE_DEMON:
                return FireDemonStats.trainingCost[level];
            case STONE_GOLEM:
                return StoneGolemStats.trainingCost[level];
            case DRUID:
                return DruidStats.trainingCost[level];
            default:
                return -1;
        }
    }

    /**
     * Returns the researchCost entry at the given level, with the same bounds rule. Types without
     * a case return -1.
     */
    public static int getUpgradeCost(UnitType type, int level) {
        switch(type) {
            case KNIGHT:
                return KnightStats.researchCost[level];
            case ELVEN_ARCHER:
                return ElvenArcherStats.researchCost[level];
            case HALFLING:
                return DwarvenPillagerStats.researchCost[level];
            case BRUTE:
                return CaveTrollStats.researchCost[level];
            case GOBLIN_MANIAC:
                return GoblinManiacStats.researchCost[level];
            case GRIFFIN:
                return GriffinRiderStats.researchCost[level];
            case WIZARD:
                return HumanWizardStats.researchCost[level];
            case HEALER:
                return HealerStats.researchCost[level];
            case DRAGON:
                return DragonStats.researchCost[level];
            case PHANTOM:
                return PhantomStats.researchCost[level];
            case FIRE_DEMON:
                return FireDemonStats.researchCost[level];
            case STONE_GOLEM:
                return StoneGolemStats.researchCost[level];
            case DRUID:
                return DruidStats.researchCost[level];
            default:
                return -1;
        }
    }

    /**
     * Returns the libraryLevel entry at the given level. Types without a case return -1.
     */
    public static int getLevelValue(UnitType type, int level) {
        switch(type) {
            case KNIGHT:
                return KnightStats.libraryLevel[level];
            case ELVEN_ARCHER:
                return ElvenArcherStats.libraryLevel[level];
            case HALFLING:
                return DwarvenPillagerStats.libraryLevel[level];
            case BRUTE:
                return CaveTrollStats.libraryLevel[level];
            case GOBLIN_MANIAC:
                return GoblinManiacStats.libraryLevel[level];
            case GRIFFIN:
                return GriffinRiderStats.libraryLevel[level];
            case WIZARD:
                return HumanWizardStats.libraryLevel[level];
            case HEALER:
                return HealerStats.libraryLevel[level];
            case DRAGON:
                return DragonStats.libraryLevel[level];
            case PHANTOM:
                return PhantomStats.libraryLevel[level];
            case FIRE_DEMON:
                return FireDemonStats.libraryLevel[level];
            case STONE_GOLEM:
                return StoneGolemStats.libraryLevel[level];
            case DRUID:
                return DruidStats.libraryLevel[level];
            default:
                return -1;
        }
    }

    /**
     * Returns the researchTime entry at the given level, widened to long. Types without a case
     * return -1.
     */
    public static long getLevelCost(UnitType type, int level) {
        switch(type) {
            case KNIGHT:
                return KnightStats.researchTime[level];
            case ELVEN_ARCHER:
                return ElvenArcherStats.researchTime[level];
            case HALFLING:
                return DwarvenPillagerStats.researchTime[level];
            case BRUTE:
                return CaveTrollStats.researchTime[level];
            case GOBLIN_MANIAC:
                return GoblinManiacStats.researchTime[level];
            case GRIFFIN:
                return GriffinRiderStats.researchTime[level];
            case WIZARD:
                return HumanWizardStats.researchTime[level];
            case HEALER:
                return HealerStats.researchTime[level];
            case DRAGON:
                return DragonStats.researchTime[level];
            case PHANTOM:
                return PhantomStats.researchTime[level];
            case FIRE_DEMON:
                return FireDemonStats.researchTime[level];
            case STONE_GOLEM:
                return StoneGolemStats.researchTime[level];
            case DRUID:
                return DruidStats.researchTime[level];
            default:
                return -1;
        }
    }

    /**
     * Unlike the combat getters, this also covers the four worker types, each indexed by level.
     * KINGDOM_FLAG ignores the level and gets a fixed path. Any other type, including DEFAULT,
     * gets an empty string rather than -1, so callers test for emptiness instead of a sign.
     */
    public static String getImagePath(UnitType type, int level) {
        switch(type) {
            case KNIGHT:
                return KnightStats.texture[level];
            case ELVEN_ARCHER:
                return ElvenArcherStats.texture[level];
            case HALFLING:
                return DwarvenPillagerStats.texture[level];
            case BRUTE:
                return CaveTrollStats.texture[level];
            case GOBLIN_MANIAC:
                return GoblinManiacStats.texture[level];
            case GRIFFIN:
                return GriffinRiderStats.texture[level];
            case WIZARD:
                return HumanWizardStats.texture[level];
            case HEALER:
                return HealerStats.texture[level];
            case DRAGON:
                return DragonStats.texture[level];
            case PHANTOM:
                return PhantomStats.texture[level];
            case FIRE_DEMON:
                return FireDemonStats.texture[level];
            case STONE_GOLEM:
                return StoneGolemStats.texture[level];
            case DRUID:
                return DruidStats.texture[level];
            case VILLAGER:
                return ElvenFemaleStats.texture[level];
            case BUILDER:
                return HumanWorkerStats.texture[level];
            case ORC:
                return OrcStats.texture[level];
            case KINGDOM_BUILDER:
                return KingdomBuilderStats.texture[level];
            case KINGDOM_FLAG:
                return "misc/Troops_Flag.cim";
            default:
                return "";
        }
    }

    /**
     * Mirrors getImagePath case for case but returns model paths. The flag's fixed path differs
     * only in its file extension, and other types again get an empty string.
     */
    public static String getScenePath(UnitType type, int level) {
        switch(type) {
            case KNIGHT:
                return KnightStats.model[level];
            case ELVEN_ARCHER:
                return ElvenArcherStats.model[level];
            case HALFLING:
                return DwarvenPillagerStats.model[level];
            case BRUTE:
                return CaveTrollStats.model[level];
            case GOBLIN_MANIAC:
                return GoblinManiacStats.model[level];
            case GRIFFIN:
                return GriffinRiderStats.model[level];
            case WIZARD:
                return HumanWizardStats.model[level];
            case HEALER:
                return HealerStats.model[level];
            case DRAGON:
                return DragonStats.model[level];
            case PHANTOM:
                return PhantomStats.model[level];
            case FIRE_DEMON:
                return FireDemonStats.model[level];
            case STONE_GOLEM:
                return StoneGolemStats.model[level];
            case DRUID:
                return DruidStats.model[level];
            case VILLAGER:
                return ElvenFemaleStats.model[level];
            case BUILDER:
                return HumanWorkerStats.model[level];
            case ORC:
                return OrcStats.model[level];
            case KINGDOM_BUILDER:
                return KingdomBuilderStats.model[level];
            case KINGDOM_FLAG:
                return "misc/Troops_Flag.sm";
            default:
                return "";
        }
    }

    /**
     * Reads the cap from the Tier constant with the same name as the unit type. Types without a
     * case, such as DEFAULT and KINGDOM_FLAG, get 1 and not -1.
     */
    public static int getUnitCap(UnitType type) {
        switch(type) {
            case KNIGHT:
                return Tier.KNIGHT.getValue();
            case ELVEN_ARCHER:
                return Tier.ELVEN_ARCHER.getValue();
            case HALFLING:
                return Tier.HALFLING.getValue();
            case BRUTE:
                return Tier.BRUTE.getValue();
            case GOBLIN_MANIAC:
                return Tier.GOBLIN_MANIAC.getValue();
            case GRIFFIN:
                return Tier.GRIFFIN.getValue();
            case WIZARD:
                return Tier.WIZARD.getValue();
            case HEALER:
                return Tier.HEALER.getValue();
            case DRAGON:
                return Tier.DRAGON.getValue();
            case PHANTOM:
                return Tier.PHANTOM.getValue();
            case FIRE_DEMON:
                return Tier.FIRE_DEMON.getValue();
            case STONE_GOLEM:
                return Tier.STONE_GOLEM.getValue();
            case DRUID:
                return Tier.DRUID.getValue();
            case VILLAGER:
                return Tier.VILLAGER.getValue();
            case BUILDER:
                return Tier.BUILDER.getValue();
            case ORC:
                return Tier.ORC.getValue();
            case KINGDOM_BUILDER:
                return Tier.KINGDOM_BUILDER.getValue();
            default:
                return 1;
        }
    }

    /**
     * True for any type outside civilianTypes, including HEALER and KINGDOM_FLAG.
     */
    public static boolean isMilitary(UnitType type) {
        return !civilianTypes.contains(type);
    }

    /**
     * Differs from isMilitary only for HEALER, which this method treats as civilian.
     */
    public static boolean isNotExtendedCivilian(UnitType type) {
        return !extendedCivilianTypes.contains(type);
    }

    public static boolean isFlying(UnitType type) {
        return flyingTypes.contains(type);
    }

    /**
     * A type without an entry gets the libGDX constant Vector3.Zero. A listed type gets its stored
     * instance, not a copy. Either object is shared across all callers, so a caller must copy the
     * result before changing it.
     */
    public static Vector3 getModelOffset(UnitType type) {
        Vector3 vec = modelOffsets.get(type);
        return vec == null ? Vector3.Zero : vec;
    }

    /**
     * Unboxes the stored delay. A missing entry gives 0, the same as HEALER's explicit value.
     */
    public static long getRespawnDelay(UnitType type) {
        Long val = respawnDelays.get(type);
        return val == null ? 0 : val;
    }

    /**
     * Only STONE_GOLEM reports a block size, of 2; every other type reports 0.
     */
    public static int getBlockSize(UnitType type) {
        switch (type) {
            case STONE_GOLEM:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * STONE_GOLEM is the only immobile type, and also the only type with a nonzero block size.
     */
    public static boolean isMobile(UnitType type) {
        switch (type) {
            case STONE_GOLEM:
                return false;
            default:
                return true;
        }
    }

}
