/*
 * Holds static lookup data for every building type: a static initializer reads three tab tables
 * (per-tier limits, general stats, defense-only stats) into EnumMaps keyed by BuildingType, then
 * builds category groups, membership sets, offsets and delays by hand. Getters either read those
 * maps or switch on the type and index a per-type stats class's arrays by level. A row that fails
 * to parse is logged and skipped, so some maps can lack a type. The getters that unbox a Long,
 * Integer or Float without a null check then throw NullPointerException, while getRange,
 * getMinRange, getOffset and getBuildDelay fall back to a default.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.client.Pair;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.entity.ProjectileType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ObstacleVariant;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.UnitType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import org.apache.commons.logging.Log;

public class BuildingStats {
    /**
     * Receives every load-time error; the initializer never rethrows, so a broken table shows up
     * only here and as absent map entries.
     */
    private static final Log log = LogUtil.getCallerLog();
    
    /**
     * One map per tier, indexed by the tier's integer value. Slot 0 is never filled and stays
     * null, so a lookup with tier 0 fails before reaching any map.
     */
    private static final Map<BuildingType, Integer>[] buildingLimits;
    /**
     * Filled from the CATEGORY column; a type whose row failed before this put has no entry, and
     * getCategory returns null for it.
     */
    private static final Map<BuildingType, BuildingCategory> categories = new EnumMap<BuildingType, BuildingCategory>(BuildingType.class);
    private static final Map<BuildingType, ResourceType> costTypes = new EnumMap<BuildingType, ResourceType>(BuildingType.class);
    private static final Map<BuildingType, Pair<Integer, Integer>> sizes = new EnumMap<BuildingType, Pair<Integer, Integer>>(BuildingType.class);
    private static final Map<BuildingType, Float> ranges = new EnumMap<BuildingType, Float>(BuildingType.class);
    private static final Map<BuildingType, Float> minRanges = new EnumMap<BuildingType, Float>(BuildingType.class);
    private static final Map<BuildingType, Long> attackSpeeds = new EnumMap<BuildingType, Long>(BuildingType.class);
    private static final Map<BuildingType, SplashType> damageTypes = new EnumMap<BuildingType, SplashType>(BuildingType.class);
    private static final Map<BuildingType, AttackLocation> attackTargets = new EnumMap<BuildingType, AttackLocation>(BuildingType.class);
    private static final Map<BuildingType, Float> splashRadii = new EnumMap<BuildingType, Float>(BuildingType.class);
    private static final Map<BuildingType, Integer> ammoCounts = new EnumMap<BuildingType, Integer>(BuildingType.class);
    private static final Map<BuildingType, ProjectileType> projectiles = new EnumMap<BuildingType, ProjectileType>(BuildingType.class);
    /**
     * Built by hand below rather than from the CATEGORY column, so it need not agree with the
     * categories map; categories with no group map to null.
     */
    private static final Map<BuildingCategory, Array<BuildingType>> typeGroups = new EnumMap<BuildingCategory, Array<BuildingType>>(BuildingCategory.class);
    
    /**
     * The five sets are assigned in the static block after the table loops, so no code that runs
     * inside those loops may read them.
     */
    private static final EnumSet<BuildingType> towerTypes;
    private static final EnumSet<BuildingType> resourceProducers;
    private static final EnumSet<BuildingType> resourceStorages;
    private static final EnumSet<BuildingType> armyProducers;
    private static final EnumSet<BuildingType> trainingBuildings;
    
    /**
     * Per-type vectors handed out as-is by getOffset; types without an entry get Vector3.Zero
     * there.
     */
    private static final Map<BuildingType, Vector3> offsets;
    /**
     * Per-type values for getBuildDelay; EYE_TOWER has an offset but no delay, so it reads as 0.
     */
    private static final Map<BuildingType, Long> delays;
    /**
     * Returned by getOffset in place of the table entry for WIZARD_ROCKETS at level 8 or above.
     */
    private static final Vector3 elevatedOffset;
    
    static {
        // Default range for the kingdom castle
        ranges.put(BuildingType.KINGDOM_CASTLE, 12f);
        
        // Load the per-building limits based on tier
        String STAT_ROOT = ResourcePaths.getPath(BuildingStats.class);
        // The table is keyed by row (building type) and then by column (tier), with raw cell
        // strings as values; parsing happens in the loop below.
        Map<BuildingType, Map<Tier, String>> limitMap = ResourcePaths.loadTable(STAT_ROOT + "buildinglimits.tab", Tier.class, BuildingType.class);
        // Sized one past TOWN_CENTER's tier value so that a tier value can be used directly as the
        // index without subtracting 1.
        buildingLimits = new EnumMap[Tier.TOWN_CENTER.getValue() + 1];
        // Starts at 1, so only indices 1 through TOWN_CENTER's value get a map.
        for (int i = 1; i <= Tier.TOWN_CENTER.getValue(); i++) {
            buildingLimits[i] = new EnumMap<BuildingType, Integer>(BuildingType.class);
        }
        
        // Walks every enum constant rather than the table's rows, so a type missing from the file
        // is reported instead of silently absent; rows for unknown types are ignored.
        for (BuildingType type : BuildingType.values()) {
            Map<Tier, String> limitsForType = limitMap.get(type);
            // With no row the type gets no entry in any tier map, and getLimit for it later throws
            // NullPointerException on unboxing.
            if (limitsForType == null) {
                log.error("Missing row in buildinglimits.tab for " + type);
                continue;
            }
            
            // One try per row: the first bad cell aborts the rest of that type's tiers, but tiers
            // already stored stay in place.
            try {
                for (Tier tier : Tier.values()) {
                    String nextStr = limitsForType.get(tier);
                    if (nextStr == null) {
                        // Only tiers that have a slot in buildingLimits are reported when missing;
                        // higher-valued tiers may legitimately be absent from the file.
                        if (tier.getValue() <= Tier.TOWN_CENTER.getValue()) {
                            log.error("Missing col in buildinglimits.tab for " + tier);
                        }
                    } else {
                        // parseInt throws NumberFormatException for a non-integer cell, and a tier
                        // value above TOWN_CENTER's would index past the array; both land in the
                        // catch below and end the row.
                        buildingLimits[tier.getValue()].put(type, Integer.parseInt(nextStr));
                    }
                }
            } catch (Exception ex) {
                log.error("Problem reading in row in buildinglimits.tab for type: " + type, ex);
            }
        }
        
        // Load up the general stats
        Map<BuildingType, Map<BuildingAttribute, String>> map = ResourcePaths.loadTable(STAT_ROOT + "buildingstats.tab", BuildingAttribute.class, BuildingType.class);
        // Same walk over all types for the general table; the defense table is read afterwards.
        for (BuildingType type : BuildingType.values()) {
            Map<BuildingAttribute, String> byAttr = map.get(type);
            // A missing row leaves the type out of categories, costTypes, sizes and projectiles,
            // so getSize for it returns null and getGroundTexture's fallback would throw.
            if (byAttr == null) {
                log.error("Missing row in buildingstats.tab for " + type);
                continue;
            }

            // The four puts run in order inside one try. A blank cell makes valueOf throw
            // NullPointerException and an unknown name throws IllegalArgumentException; either way
            // every later field of that row stays unset.
            try {
                categories.put(type, BuildingCategory.valueOf(byAttr.get(BuildingAttribute.CATEGORY)));
                
                costTypes.put(type, ResourceType.valueOf(byAttr.get(BuildingAttribute.COST_TYPE)));
                // ConfigParser.parseSize turns the SIZE cell into the pair whose first element
                // getGroundTexture uses for the charred ground name.
                sizes.put(type, ConfigParser.parseSize(byAttr.get(BuildingAttribute.SIZE)));
                
                projectiles.put(type, ProjectileType.valueOf(byAttr.get(BuildingAttribute.PROJECTILE)));
                
            } catch (Exception ex) {
                log.error("Problem reading in row in buildingstats.tab for type: " + type, ex);
            }
        }
        
        // Load the defense-only stats
        Map<BuildingType, Map<TowerStat, String>> defenseMap = ResourcePaths.loadTable(STAT_ROOT + "defensebuildingstats.tab", TowerStat.class, BuildingType.class);
        // Only defense types are expected here; any other type without a row is skipped without
        // logging.
        for (BuildingType type : BuildingType.values()) {
            Map<TowerStat, String> byAttr = defenseMap.get(type);
            if (byAttr == null) {
                // isDefense reads no static field, so it works while this initializer is still
                // running; towerTypes is not yet assigned at this point.
                if (BuildingStats.isDefense(type)) {
                    log.error("Missing row in defensebuildingstats.tab for " + type);
                }
                continue;
            }

            try {
                // As above, one bad cell stops the row, so a type can have a damage type but no
                // range, and the unboxing getters for it would then throw.
                damageTypes.put(type, SplashType.valueOf(byAttr.get(TowerStat.DAMAGE_TYPE)));
                attackTargets.put(type, AttackLocation.valueOf(byAttr.get(TowerStat.ATTACK_TARGET)));
                
                // Overwrites the KINGDOM_CASTLE default of 12 if the castle has a row in this
                // table.
                ranges.put(type, Float.parseFloat(byAttr.get(TowerStat.RANGE)));
                minRanges.put(type, Float.parseFloat(byAttr.get(TowerStat.MIN_RANGE)));
                // The cell is scaled by 1000 and truncated to a long, e.g. "1.25" becomes 1250 and
                // "0.3333" becomes 333; getShotCount divides by 1000f to undo the scale.
                attackSpeeds.put(type, (long)(Float.parseFloat(byAttr.get(TowerStat.ATTACK_SPEED)) * 1000f));
                splashRadii.put(type, Float.parseFloat(byAttr.get(TowerStat.SPLASH_RADIUS)));
                ammoCounts.put(type, Integer.parseInt(byAttr.get(TowerStat.AMMO)));
            } catch (Exception ex) {
                log.error("Problem reading in row in defensebuildingstats.tab for type: " + type, ex);
            }
        }
        
        // Hand-built groups: KINGDOM_CASTLE, TOWN_CENTER and ORC_STRONGHOLD are in none of them,
        // so getTypesInCategory never yields them.
        Array<BuildingType> resources = new Array<BuildingType>();
        resources.add(BuildingType.IRON_QUARRY);
        resources.add(BuildingType.IRON_PIT);
        resources.add(BuildingType.GOLD_MINE);
        resources.add(BuildingType.GOLD_HOARD);
        resources.add(BuildingType.BUILDER_SHOP);
        typeGroups.put(BuildingCategory.RESOURCES, resources);
        
        Array<BuildingType> army = new Array<BuildingType>();
        army.add(BuildingType.WAR_CAMP);
        army.add(BuildingType.BARRACKS);
        army.add(BuildingType.TRAINING_GROUNDS);
        typeGroups.put(BuildingCategory.ARMY, army);
        
        // Unlike isDefense and towerTypes, this group also holds WALL and TRAP_SHOP, so a building
        // listed here is not necessarily a defense by the other checks.
        Array<BuildingType> defenses = new Array<BuildingType>();
        defenses.add(BuildingType.BALLISTA);
        defenses.add(BuildingType.ARCHER_TOWER);
        defenses.add(BuildingType.WALL);
        defenses.add(BuildingType.TREBUCHET);
        defenses.add(BuildingType.WIZARD_ROCKETS);
        defenses.add(BuildingType.TRAP_SHOP);
        defenses.add(BuildingType.WIZARD_SPIRE);
        defenses.add(BuildingType.POISON_DART_TOWER);
        defenses.add(BuildingType.ICE_CATAPULT);
        defenses.add(BuildingType.EYE_TOWER);
        typeGroups.put(BuildingCategory.DEFENSES, defenses);
        
        // Holds the same eight types as the switch in isDefense; a new tower has to be added to
        // both, and to the switch-based per-level getters below.
        towerTypes = EnumSet.of(BuildingType.BALLISTA, BuildingType.ARCHER_TOWER, BuildingType.TREBUCHET, BuildingType.WIZARD_SPIRE, BuildingType.WIZARD_ROCKETS, BuildingType.POISON_DART_TOWER, BuildingType.ICE_CATAPULT, BuildingType.EYE_TOWER);
        resourceProducers = EnumSet.of(BuildingType.GOLD_MINE, BuildingType.IRON_QUARRY);
        resourceStorages = EnumSet.of(BuildingType.GOLD_HOARD, BuildingType.IRON_PIT);
        // KINGDOM_CASTLE counts as an army producer here although it is not in the ARMY group;
        // likewise TOWN_CENTER is a training building but in no group.
        armyProducers = EnumSet.of(BuildingType.WAR_CAMP, BuildingType.KINGDOM_CASTLE);
        trainingBuildings = EnumSet.of(BuildingType.TOWN_CENTER, BuildingType.BARRACKS);
        
        offsets = new EnumMap<BuildingType, Vector3>(BuildingType.class);
        delays = new EnumMap<BuildingType, Long>(BuildingType.class);
        
        // EYE_TOWER has an entry here but none in delays below.
        offsets.put(BuildingType.BALLISTA, new Vector3(0, 5.5f, 8f));
        offsets.put(BuildingType.ARCHER_TOWER, new Vector3(0, 11, 0));
        offsets.put(BuildingType.TREBUCHET, new Vector3(0, 10, -5));
        offsets.put(BuildingType.WIZARD_SPIRE, new Vector3(0, 16, 0));
        offsets.put(BuildingType.WIZARD_ROCKETS, new Vector3(0, 3.5f, 0));
        offsets.put(BuildingType.POISON_DART_TOWER, new Vector3(0, 11, 0));
        offsets.put(BuildingType.ICE_CATAPULT, new Vector3(0, 7, 6));
        offsets.put(BuildingType.EYE_TOWER, new Vector3(0, 11, 0));
        
        // Only these seven types get a delay; every other type, EYE_TOWER included, reads 0 from
        // getBuildDelay.
        delays.put(BuildingType.BALLISTA, 400L);
        delays.put(BuildingType.ARCHER_TOWER, 0L);
        delays.put(BuildingType.TREBUCHET, 1000L);
        delays.put(BuildingType.WIZARD_SPIRE, 0L);
        delays.put(BuildingType.WIZARD_ROCKETS, 0L);
        delays.put(BuildingType.POISON_DART_TOWER, 0L);
        delays.put(BuildingType.ICE_CATAPULT, 650L);
        
        elevatedOffset = new Vector3(0f, 9f, 0f);
    }
    
    /**
     * The tier is an index, not a Tier value. Tier 0 hits the null slot, a tier above
     * TOWN_CENTER's value throws ArrayIndexOutOfBoundsException, and a type with no limit for that
     * tier throws NullPointerException on unboxing.
     */
    public static int getLimit(BuildingType type, int tier) {
        return buildingLimits[tier].get(type);
    }
    
    public static BuildingCategory getCategory(BuildingType type) {
        return categories.get(type);
    }
    
    /**
     * Returns the stored Array itself, or null for a category with no group.
     */
    public static Iterable<BuildingType> getTypesInCategory(BuildingCategory category) {
        return typeGroups.get(category);
    }
    
    public static ResourceType getCostType(BuildingType type) {
        return costTypes.get(type);
    }
    
    public static Pair<Integer, Integer> getSize(BuildingType type) {
        return sizes.get(type);
    }
    
    public static ProjectileType getProjectile(BuildingType type) {
    	return projectiles.get(type);
    }
    
    /**
     * A switch rather than towerTypes because the static initializer calls this before towerTypes
     * is assigned; reading the set then would throw NullPointerException.
     */
    public static boolean isDefense(BuildingType type) {
        switch (type) {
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
    }
    
    public static SplashType getDamageType(BuildingType type) {
        return damageTypes.get(type);
    }
    
    public static AttackLocation getAttackTarget(BuildingType type) {
        return attackTargets.get(type);
    }
    
    /**
     * Non-defense types read 0 except KINGDOM_CASTLE, which reads 12 unless the defense table sets
     * it.
     */
    public static float getRange(BuildingType type) {
        Float val = ranges.get(type);
        return val == null ? 0 : val;
    }
    
    public static float getMinRange(BuildingType type) {
        Float val = minRanges.get(type);
        return val == null ? 0 : val;
    }
    
    /**
     * Unboxes directly, so a type with no defense row throws NullPointerException; the value is
     * the table cell times 1000.
     */
    public static long getAttackSpeed(BuildingType type) {
        return attackSpeeds.get(type);
    }
    
    /**
     * Unboxes directly; throws NullPointerException for a type without a parsed SPLASH_RADIUS.
     */
    public static float getSplashRadius(BuildingType type) {
        return splashRadii.get(type);
    }
    
    /**
     * Unboxes directly; throws NullPointerException for a type without a parsed AMMO cell.
     */
    public static int getAmmo(BuildingType type) {
        return ammoCounts.get(type);
    }

    /**
     * Reads each type's hp or hps array at the given level with no bounds check, so a level
     * outside an array throws ArrayIndexOutOfBoundsException. Types without a case fall out of the
     * switch and get -1.
     */
    public static int getCapacity(BuildingType type, int level) {
        switch (type) {
            case BALLISTA:
                return BallistaStats.hp[level];

            case ARCHER_TOWER:
                return ArcherTowerStats.hp[level];

            case TREBUCHET:
                return TrebuchetStats.hps[level];

            case WIZARD_ROCKETS:
                return WizardRocketsStats.hps[level];

            case WIZARD_SPIRE:
                return WizardTowerStats.hps[level];

            case POISON_DART_TOWER:
                return PoisonDartTowerStats.hp[level];

            case ICE_CATAPULT:
                return IceCatapultStats.hp[level];

            case EYE_TOWER:
                return EyeTowerStats.hp[level];

            case TOWN_CENTER:
                return KeepStats.hp[level];

            case BUILDER_SHOP:
                return BuildersHutStats.hp[level];

            case GOLD_MINE:
                return GoldMineStats.hp[level];

            case IRON_QUARRY:
                return IronQuarryStats.hp[level];

            case GOLD_HOARD:
                return GoldHoardStats.hp[level];

            case IRON_PIT:
                return IronStockpileStats.hp[level];

            case ORC_STRONGHOLD:
                return OrcStrongholdStats.hp[level];

            case BARRACKS:
                return BarracksStats.hp[level];

            case WAR_CAMP:
                return WarCampStats.hps[level];

            case TRAINING_GROUNDS:
                return LibraryStats.hp[level];

            case WALL:
                return WallStats.hps[level];

            case KINGDOM_CASTLE:
                return KingdomCastleStats.hp[level];

            case TRAP_SHOP:
                return TrapShopStats.hps[level];
        }

        return -1;
    }

    /**
     * Same pattern over each type's cost or costs array; ORC_STRONGHOLD has no case and returns
     * -1.
     */
    public static int getCost(BuildingType type, int level) {
        switch (type) {
            case BALLISTA:
                return BallistaStats.cost[level];

            case ARCHER_TOWER:
                return ArcherTowerStats.cost[level];

            case TREBUCHET:
                return TrebuchetStats.costs[level];

            case WIZARD_ROCKETS:
                return WizardRocketsStats.costs[level];

            case WIZARD_SPIRE:
                return WizardTowerStats.costs[level];

            case POISON_DART_TOWER:
                return PoisonDartTowerStats.cost[level];

            case ICE_CATAPULT:
                return IceCatapultStats.cost[level];

            case EYE_TOWER:
                return EyeTowerStats.cost[level];

            case TOWN_CENTER:
                return KeepStats.cost[level];

            case BUILDER_SHOP:
                return BuildersHutStats.cost[level];

            case GOLD_MINE:
                return GoldMineStats.cost[level];

            case IRON_QUARRY:
                return IronQuarryStats.cost[level];

            case GOLD_HOARD:
                return GoldHoardStats.cost[level];

            case IRON_PIT:
                return IronStockpileStats.cost[level];

            case BARRACKS:
                return BarracksStats.cost[level];

            case WAR_CAMP:
                return WarCampStats.costs[level];

            case TRAINING_GROUNDS:
                return LibraryStats.cost[level];

            case WALL:
                return WallStats.costs[level];

            case KINGDOM_CASTLE:
                return KingdomCastleStats.cost[level];

            case TRAP_SHOP:
                return TrapShopStats.costs[level];
        }

        return -1;
    }

    /**
     * BUILDER_SHOP, ORC_STRONGHOLD and WALL have no case here and return -1L, even though getCost
     * covers BUILDER_SHOP and WALL.
     */
    public static long getBuildTime(BuildingType type, int level) {
        switch (type) {
            case BALLISTA:
                return BallistaStats.buildTime[level];

            case ARCHER_TOWER:
                return ArcherTowerStats.buildTime[level];

            case TREBUCHET:
                return TrebuchetStats.times[level];

            case WIZARD_ROCKETS:
                return WizardRocketsStats.times[level];

            case WIZARD_SPIRE:
                return WizardTowerStats.times[level];

            case POISON_DART_TOWER:
                return PoisonDartTowerStats.buildTime[level];

            case ICE_CATAPULT:
                return IceCatapultStats.buildTime[level];

            case EYE_TOWER:
                return EyeTowerStats.buildTime[level];

            case TOWN_CENTER:
                return KeepStats.buildTime[level];

case GOLD_MINE:
    return GoldMineStats.buildTime[level];

case IRON_QUARRY:
    return IronQuarryStats.buildTime[level];

case GOLD_HOARD:
    return GoldHoardStats.buildTime[level];

case IRON_PIT:
    return IronStockpileStats.buildTime[level];

case BARRACKS:
    return BarracksStats.buildTime[level];

case WAR_CAMP:
    return WarCampStats.times[level];

case TRAINING_GROUNDS:
    return LibraryStats.buildTime[level];

case KINGDOM_CASTLE:
    return KingdomCastleStats.buildTime[level];

case TRAP_SHOP:
    return TrapShopStats.times[level];
        }

        return -1L;
    }

    /**
     * Reads the exp or exps arrays; BUILDER_SHOP, ORC_STRONGHOLD and WALL return -1.
     */
    public static int getHealth(BuildingType type, int level) {
        switch (type) {
            case BALLISTA:
                return BallistaStats.exp[level];

            case ARCHER_TOWER:
                return ArcherTowerStats.exp[level];

            case TREBUCHET:
                return TrebuchetStats.exps[level];

            case WIZARD_ROCKETS:
                return WizardRocketsStats.exps[level];

            case WIZARD_SPIRE:
                return WizardTowerStats.exps[level];

            case POISON_DART_TOWER:
                return PoisonDartTowerStats.exp[level];

            case ICE_CATAPULT:
                return IceCatapultStats.exp[level];

            case EYE_TOWER:
                return EyeTowerStats.exp[level];

            case TOWN_CENTER:
                return KeepStats.exp[level];

            case GOLD_MINE:
                return GoldMineStats.exp[level];

            case IRON_QUARRY:
                return IronQuarryStats.exp[level];

            case GOLD_HOARD:
                return GoldHoardStats.exp[level];

            case IRON_PIT:
                return IronStockpileStats.exp[level];

            case BARRACKS:
                return BarracksStats.exp[level];

            case WAR_CAMP:
                return WarCampStats.exps[level];

            case TRAINING_GROUNDS:
                return LibraryStats.exp[level];

            case KINGDOM_CASTLE:
                return KingdomCastleStats.exp[level];

            case TRAP_SHOP:
                return TrapShopStats.exps[level];
        }

        return -1;
    }

    /**
     * The first switch only ever returns for a charred ORC_STRONGHOLD; for any other charred type
     * the if fails and control falls through to default, so the normal texture below is used.
     */
    public static String getTextureName(ObstacleVariant variant, BuildingType type, int level) {
        switch (variant) {
            case CHARRED:
                if (type == BuildingType.ORC_STRONGHOLD) {
                    return OrcStrongholdStats.textureCharred[level];
                }
            default:
                break;
        }

        // A type with no case returns an empty string rather than null; a null variant throws
        // NullPointerException in the first switch.
        switch (type) {
            case BALLISTA:
                return BallistaStats.texture[level];

            case ARCHER_TOWER:
                return ArcherTowerStats.texture[level];

            case TREBUCHET:
                return TrebuchetStats.textures[level];

            case WIZARD_ROCKETS:
                return WizardRocketsStats.textures[level];

            case WIZARD_SPIRE:
                return WizardTowerStats.textures[level];

            case POISON_DART_TOWER:
                return PoisonDartTowerStats.texture[level];

            case ICE_CATAPULT:
                return IceCatapultStats.texture[level];

            case EYE_TOWER:
                return EyeTowerStats.texture[level];

            case TOWN_CENTER:
                return KeepStats.texture[level];

            case BUILDER_SHOP:
                return BuildersHutStats.texture[level];

            case GOLD_MINE:
                return GoldMineStats.texture[level];

            case IRON_QUARRY:
                return IronQuarryStats.texture[level];

            case GOLD_HOARD:
                return GoldHoardStats.texture[level];

            case IRON_PIT:
                return IronStockpileStats.texture[level];

            case ORC_STRONGHOLD:
                return OrcStrongholdStats.texture[level];

            case BARRACKS:
                return BarracksStats.texture[level];

            case WAR_CAMP:
                return WarCampStats.textures[level];

            case TRAINING_GROUNDS:
                return LibraryStats.texture[level];

            case WALL:
                return WallStats.textures[level];

            case KINGDOM_CASTLE:
                return KingdomCastleStats.texture[level];

            case TRAP_SHOP:
                return TrapShopStats.textures[level];
        }

        return "";
    }

    /**
     * Same two-step lookup as getTextureName but over the model arrays: charred ORC_STRONGHOLD
     * uses modelCharred, every other combination uses the plain model array.
     */
    public static String getIconName(ObstacleVariant variant, BuildingType type, int level) {
        switch (variant) {
            case CHARRED:
                if (type == BuildingType.ORC_STRONGHOLD) {
                    return OrcStrongholdStats.modelCharred[level];
                }
            default:
                break;
        }

        // As in getTextureName, types without a case yield an empty string.
        switch (type) {
            case BALLISTA:
                return BallistaStats.model[level];

            case ARCHER_TOWER:
                return ArcherTowerStats.model[level];

            case TREBUCHET:
                return TrebuchetStats.models[level];

            case WIZARD_ROCKETS:
                return WizardRocketsStats.models[level];

            case WIZARD_SPIRE:
                return WizardTowerStats.models[level];

            case POISON_DART_TOWER:
                return PoisonDartTowerStats.model[level];

            case ICE_CATAPULT:
                return IceCatapultStats.model[level];

            case EYE_TOWER:
                return EyeTowerStats.model[level];

            case TOWN_CENTER:
                return KeepStats.model[level];

            case BUILDER_SHOP:
                return BuildersHutStats.model[level];

            case GOLD_MINE:
                return GoldMineStats.model[level];

            case IRON_QUARRY:
                return IronQuarryStats.model[level];

            case GOLD_HOARD:
                return GoldHoardStats.model[level];

            case IRON_PIT:
                return IronStockpileStats.model[level];

            case ORC_STRONGHOLD:
                return OrcStrongholdStats.model[level];

            case BARRACKS:
                return BarracksStats.model[level];

            case WAR_CAMP:
                return WarCampStats.models[level];

            case TRAINING_GROUNDS:
                return LibraryStats.model[level];

            case WALL:
                return WallStats.models[level];

            case KINGDOM_CASTLE:
                return KingdomCastleStats.model[level];

            case TRAP_SHOP:
                return TrapShopStats.models[level];
        }

        return "";
    }

    /**
     * Variants other than CHARRED and DEFAULT return null at once. CHARRED, and DEFAULT for a type
     * with no case, skip to the name built from the footprint below.
     */
    public static String getGroundTexture(ObstacleVariant variant, BuildingType type, int level) {
        switch (variant) {
            case CHARRED:
                break;

            case DEFAULT:
                switch (type) {
                    case BALLISTA:
                        return BallistaStats.groundTexture[level];

                    case ARCHER_TOWER:
                        return ArcherTowerStats.groundTexture[level];

                    case TREBUCHET:
                        return TrebuchetStats.groundTextures[level];

                    case WIZARD_ROCKETS:
                        return WizardRocketsStats.groundTextures[level];

                    case WIZARD_SPIRE:
                        return WizardTowerStats.groundTextures[level];

                    case POISON_DART_TOWER:
                        return PoisonDartTowerStats.groundTexture[level];

                    case ICE_CATAPULT:
                        return IceCatapultStats.groundTexture[level];

                    case EYE_TOWER:
                        return EyeTowerStats.groundTexture[level];

                    case TOWN_CENTER:
                        return KeepStats.groundTexture[level];

                    case BUILDER_SHOP:
                        return BuildersHutStats.groundTexture[level];

                    case GOLD_MINE:
                        return GoldMineStats.groundTexture[level];

                    case IRON_QUARRY:
                        return IronQuarryStats.groundTexture[level];

                    case GOLD_HOARD:
                        return GoldHoardStats.groundTexture[level];

                    case IRON_PIT:
                        return IronStockpileStats.groundTexture[level];

                    case ORC_STRONGHOLD:
                        return OrcStrongholdStats.groundTexture[level];

                    case BARRACKS:
                        return BarracksStats.groundTexture[level];

                    case WAR_CAMP:
                        return WarCampStats.groundTextures[level];

                    case TRAINING_GROUNDS:
                        return LibraryStats.groundTexture[level];

                    case WALL:
                        return WallStats.groundTextures[level];

                    case KINGDOM_CASTLE:
                        return KingdomCastleStats.groundTexture[level];

                    case TRAP_SHOP:
                        return TrapShopStats.groundTextures[level];

                    // A default-variant type not listed above breaks twice and ends up with the
                    // charred ground name.
                    default:
                        break;
                }
                break;

            default:
                return null;
        }

        // Charred variants and unlisted default types use the charred ground
        int size = getSize(type).getFirst();
        // Only the first size element is used, so the name is always square: a size whose first
        // element is 3 gives "3x3_Charred_Ground.cim". A type with no parsed size makes getSize
        // return null and this throws NullPointerException.
        return size + "x" + size + "_Charred_Ground.cim";
    }
    
    /**
     * Reads the keepLevel or keepLevels arrays; TOWN_CENTER, BUILDER_SHOP and ORC_STRONGHOLD have
     * no case and return -1.
     */
    public static int getIncome(BuildingType type, int level) {
        switch (type) {
            case BALLISTA:
                return BallistaStats.keepLevel[level];

            case ARCHER_TOWER:
                return ArcherTowerStats.keepLevel[level];

            case TREBUCHET:
                return TrebuchetStats.keepLevels[level];

            case WIZARD_ROCKETS:
                return WizardRocketsStats.keepLevels[level];

            case WIZARD_SPIRE:
                return WizardTowerStats.keepLevels[level];

            case POISON_DART_TOWER:
                return PoisonDartTowerStats.keepLevel[level];

            case ICE_CATAPULT:
                return IceCatapultStats.keepLevel[level];

            case EYE_TOWER:
                return EyeTowerStats.keepLevel[level];

            case GOLD_MINE:
                return GoldMineStats.keepLevel[level];

            case IRON_QUARRY:
                return IronQuarryStats.keepLevel[level];

            case GOLD_HOARD:
                return GoldHoardStats.keepLevel[level];

            case IRON_PIT:
                return IronStockpileStats.keepLevel[level];

            case BARRACKS:
                return BarracksStats.keepLevel[level];

            case WAR_CAMP:
                return WarCampStats.keepLevels[level];

            case TRAINING_GROUNDS:
                return LibraryStats.keepLevel[level];

            case WALL:
                return WallStats.keepLevels[level];

            case KINGDOM_CASTLE:
                return KingdomCastleStats.keepLevel[level];

            case TRAP_SHOP:
                return TrapShopStats.keepLevels[level];
        }

        return -1;
    }

    /**
     * Only seven types have a capacity array; all others return -1.
     */
    public static int getStorage(BuildingType type, int level) {
        switch (type) {
            case GOLD_MINE:
                return GoldMineStats.capacity[level];

            case IRON_QUARRY:
                return IronQuarryStats.capacity[level];

            case GOLD_HOARD:
                return GoldHoardStats.capacity[level];

            case IRON_PIT:
                return IronStockpileStats.capacity[level];

            case WAR_CAMP:
                return WarCampStats.capacities[level];

            case KINGDOM_CASTLE:
                return KingdomCastleStats.capacity[level];

            case TRAP_SHOP:
                return TrapShopStats.capacities[level];
        }

        return -1;
    }

    /**
     * Returns a long read from productionRate for the two producers; -1L otherwise.
     */
    public static long getLongCapacity(BuildingType type, int level) {
        switch (type) {
            case GOLD_MINE:
                return GoldMineStats.productionRate[level];

            case IRON_QUARRY:
                return IronQuarryStats.productionRate[level];
        }

        return -1L;
    }

    /**
     * Reads the int production arrays for the same two producers as getLongCapacity; -1 otherwise.
     */
    public static int getLevelValue(BuildingType type, int level) {
        switch (type) {
            case GOLD_MINE:
                return GoldMineStats.production[level];

            case IRON_QUARRY:
                return IronQuarryStats.production[level];
        }

        return -1;
    }

    /**
     * Only BARRACKS has a value, read from unitQueue; every other type returns -1.
     */
    public static int getGroupValue(BuildingType type, int level) {
        switch (type) {
            case BARRACKS:
                return BarracksStats.unitQueue[level];
        }

        return -1;
    }

    /**
     * Returns null for every type but BARRACKS, so callers must handle null as well as whatever
     * the array holds at that level.
     */
    public static UnitType getTrainingSlot(BuildingType type, int level) {
        switch (type) {
            case BARRACKS:
                return BarracksStats.unlockedUnit[level];
        }

        return null;
    }

    /**
     * Reads the damage arrays of the eight defense types; any other type returns -1.
     */
    public static int getRangeLevel(BuildingType type, int level) {
        switch (type) {
            case BALLISTA:
                return BallistaStats.damage[level];

            case ARCHER_TOWER:
                return ArcherTowerStats.damage[level];

            case TREBUCHET:
                return TrebuchetStats.damages[level];

            case WIZARD_ROCKETS:
                return WizardRocketsStats.damages[level];

            case WIZARD_SPIRE:
                return WizardTowerStats.damages[level];

            case POISON_DART_TOWER:
                return PoisonDartTowerStats.damage[level];

            case ICE_CATAPULT:
                return IceCatapultStats.damage[level];

            case EYE_TOWER:
                return EyeTowerStats.damage[level];
        }

        return -1;
    }
    
    /**
     * Divides getRangeLevel by the attack speed turned back into table units, then rounds. For
     * example, a value of 30 with an attack speed of 1500 gives 30 / 1.5 = 20. Types without an
     * attack speed throw NullPointerException; a stored speed of 0 makes the float division
     * infinite and Math.round returns Integer.MAX_VALUE.
     */
    public static int getShotCount(BuildingType type, int level) {
        return Math.round(getRangeLevel(type, level) / (getAttackSpeed(type) / 1000f));
    }

    /**
     * Reads refillCost for the three types that have it; -1 for all others.
     */
    public static int getAltCount(BuildingType type, int level) {
        switch (type) {
            case POISON_DART_TOWER:
                return PoisonDartTowerStats.refillCost[level];

            case ICE_CATAPULT:
                return IceCatapultStats.refillCost[level];

            case EYE_TOWER:
                return EyeTowerStats.refillCost[level];
        }

        return -1;
    }

    /**
     * ICE_CATAPULT alone has slowDown values; every other type returns -1.
     */
    public static int getExtraCount(BuildingType type, int level) {
        switch (type) {
            case ICE_CATAPULT:
                return IceCatapultStats.slowDown[level];
        }

        return -1;
    }
    
    /**
     * Returns the integer value of the Tier constant that shares the type's name; a type with no
     * case, such as BUILDER_SHOP, gets 1 rather than -1.
     */
    public static int getMaxCount(BuildingType type) {
        switch (type) {
            case BALLISTA:
                return Tier.BALLISTA.getValue();
    
            case ARCHER_TOWER:
                return Tier.ARCHER_TOWER.getValue();
    
            case TREBUCHET:
                return Tier.TREBUCHET.getValue();
    
            case WIZARD_ROCKETS:
                return Tier.WIZARD_ROCKETS.getValue();
    
            case WIZARD_SPIRE:
                return Tier.WIZARD_SPIRE.getValue();
    
            case POISON_DART_TOWER:
                return Tier.POISON_DART_TOWER.getValue();
    
            case ICE_CATAPULT:
                return Tier.ICE_CATAPULT.getValue();
    
            case EYE_TOWER:
                return Tier.EYE_TOWER.getValue();
    
            case TOWN_CENTER:
                return Tier.TOWN_CENTER.getValue();
    
            case GOLD_MINE:
                return Tier.GOLD_MINE.getValue();
                
            case IRON_QUARRY:
                return Tier.IRON_QUARRY.getValue();
                
            case GOLD_HOARD:
                return Tier.GOLD_HOARD.getValue();
    
            case IRON_PIT:
                return Tier.IRON_PIT.getValue();
    
            case ORC_STRONGHOLD:
                return Tier.ORC_STRONGHOLD.getValue();
    
            case BARRACKS:
                return Tier.BARRACKS.getValue();
    
            case WAR_CAMP:
                return Tier.WAR_CAMP.getValue();
    
            case TRAINING_GROUNDS:
                return Tier.TRAINING_GROUNDS.getValue();
    
            case WALL:
                return Tier.WALL.getValue();
    
            case KINGDOM_CASTLE:
                return Tier.KINGDOM_CASTLE.getValue();
                
            case TRAP_SHOP:
                return Tier.TRAP_SHOP.getValue();
        }
        return 1;
    }

    /**
     * The two producers read boostCost at the level, BARRACKS gets a fixed 25 at every level, and
     * every other type returns -1.
     */
    public static int getYield(BuildingType type, int level) {
        switch (type) {
            case GOLD_MINE:
                return GoldMineStats.boostCost[level];

            case IRON_QUARRY:
                return IronQuarryStats.boostCost[level];

            case BARRACKS:
                return 25;
        }

        return -1;
    }
    
    /**
     * Set lookup; contains the same types as isDefense, but reads towerTypes, so it must not be
     * called from the static initializer's table loops.
     */
    public static boolean isTower(BuildingType type) {
        return towerTypes.contains(type);
    }
    
    /**
     * Holds GOLD_MINE and IRON_QUARRY only, the same two types getProducedResource maps to a
     * resource.
     */
    public static boolean isResourceProducer(BuildingType type) {
        return resourceProducers.contains(type);
    }
    
    /**
     * Holds GOLD_HOARD and IRON_PIT only; getStoredResource also answers for the two producers.
     */
    public static boolean isResourceStorage(BuildingType type) {
        return resourceStorages.contains(type);
    }
    
    /**
     * Membership in armyProducers, which includes KINGDOM_CASTLE but not BARRACKS or
     * TRAINING_GROUNDS.
     */
    public static boolean isArmyProducer(BuildingType type) {
        return armyProducers.contains(type);
    }
    
    /**
     * Membership in trainingBuildings: TOWN_CENTER and BARRACKS.
     */
    public static boolean isTrainingBuilding(BuildingType type) {
        return trainingBuildings.contains(type);
    }
    
    /**
     * Null for everything but the two producers, so callers must check before using the result.
     */
    public static ResourceType getProducedResource(BuildingType type) {
        switch (type) {
            case GOLD_MINE:
                return ResourceType.GOLD;
                
            case IRON_QUARRY:
                return ResourceType.IRON;
                
            default:
                return null;
        }
    }
    
    /**
     * Wider than getProducedResource: both the producers and the storages report a resource, e.g.
     * GOLD_MINE and GOLD_HOARD both give GOLD.
     */
    public static ResourceType getStoredResource(BuildingType type) {
        switch (type) {
            case GOLD_MINE:
            case GOLD_HOARD:
                return ResourceType.GOLD;
                
            case IRON_QUARRY:
            case IRON_PIT:
                return ResourceType.IRON;
                
            default:
                break;
        }
        return null;
    }
    
    /**
     * Four of the eight defense types; ARCHER_TOWER, WIZARD_SPIRE, POISON_DART_TOWER and EYE_TOWER
     * return false.
     */
    public static boolean isArtillery(BuildingType type) {
        switch (type) {
            case BALLISTA:
            case TREBUCHET:
            case WIZARD_ROCKETS:
            case ICE_CATAPULT:
                return true;
        }
        
        return false;
    }
    
    /**
     * Overlaps isArtillery on ICE_CATAPULT, so one type can be both.
     */
    public static boolean isSpecialTower(BuildingType type) {
        switch (type) {
            case POISON_DART_TOWER:
            case ICE_CATAPULT:
            case EYE_TOWER:
                return true;
        }
        
        return false;
    }
    
    /**
     * WIZARD_ROCKETS switches vectors by level: level 7 gives (0, 3.5, 0) from the map, level 8
     * and above give elevatedOffset (0, 9, 0). The vectors returned are shared instances,
     * Vector3.Zero included, so a caller that changes one changes it for every later call.
     */
    public static Vector3 getOffset(BuildingType type, int level) {
        if (type == BuildingType.WIZARD_ROCKETS && level >= 8) {
            return elevatedOffset;
        }
        
        Vector3 vec3 = offsets.get(type);
        return vec3 == null ? Vector3.Zero : vec3;
    }
    
    /**
     * Missing entries read as 0, which covers every non-defense type and EYE_TOWER.
     */
    public static long getBuildDelay(BuildingType type) {
        Long delay = delays.get(type);
        return delay == null ? 0L : delay;
    }
    
    /**
     * Only three types differ; every other type, defense or not, gets 90.
     */
    public static float getMaxAngle(BuildingType type) {
        switch (type) {
            case BALLISTA:
                return 180;
                
            case WIZARD_ROCKETS:
                return 30;
                
            case ICE_CATAPULT:
                return 60;
                
            default:
                return 90;
        }
    }

    /**
     * A building's rank as a target: defenses 1, every other type 0.
     */
    public static int getPriority(BuildingType type) {
        // Follows isDefense, so WALL and TRAP_SHOP rank 0 even though they sit in the DEFENSES
        // group.
        return isDefense(type) ? 1 : 0;
    }
}
