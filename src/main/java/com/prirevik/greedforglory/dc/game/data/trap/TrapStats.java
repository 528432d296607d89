/*
 * Combines two sources of trap data behind static getters. Type-level stats come from
 * trapstats.tab, which is loaded once in the static block into EnumMaps keyed by TrapType.
 * Per-level stats come from the public arrays of the four per-trap classes, reached by a switch on
 * type with the level used directly as the array index. The first access to one of those arrays
 * triggers that class's own table load. A level outside 0 to the trap's maximum throws
 * ArrayIndexOutOfBoundsException. Types without a per-level class get fallbacks: -1 for numbers,
 * an empty string for texture and model, null for affected assets, and 1 for level count and
 * lifespan.
 */
package com.prirevik.greedforglory.dc.game.data.trap;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.battlelog.TrapType;

import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.logging.Log;

public class TrapStats {
    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Filled only by the static block. The primitive getters unbox these values, so a type whose
     * row was missing or failed makes them throw NullPointerException.
     */
    private static final EnumMap<TrapType, Integer> keepLevels = new EnumMap<TrapType, Integer>(TrapType.class);
    private static final EnumMap<TrapType, Integer> supplies = new EnumMap<TrapType, Integer>(TrapType.class);
    private static final EnumMap<TrapType, Integer> ammos = new EnumMap<TrapType, Integer>(TrapType.class);
    private static final EnumMap<TrapType, Float> triggerRadii = new EnumMap<TrapType, Float>(TrapType.class);
    private static final EnumMap<TrapType, Float> splashRadii = new EnumMap<TrapType, Float>(TrapType.class);
    private static final EnumMap<TrapType, AttackLocation> attackTargets = new EnumMap<TrapType, AttackLocation>(TrapType.class);

    static {
        // Each trap type maps to its row of column text, keyed by column.
        Map<TrapType, Map<TurretStatKey, String>> table = ResourcePaths.loadTable(
                ResourcePaths.getPath(TrapStats.class) + "trapstats.tab", TurretStatKey.class, TrapType.class);
        for (TrapType t : TrapType.values()) {
            Map<TurretStatKey, String> row = table.get(t);
            // Logged and skipped, so one missing type does not stop the others from loading.
            if (row == null) {
                LOG.error("Missing row in trapstats.tab for " + t);
                continue;
            }
            try {
                // Stored in column order, so a parse failure leaves this type's earlier stats set
                // and its later ones absent.
                keepLevels.put(t, Integer.parseInt(row.get(TurretStatKey.KEEP_LEVEL)));
                supplies.put(t, Integer.parseInt(row.get(TurretStatKey.SUPPLY)));
                ammos.put(t, Integer.parseInt(row.get(TurretStatKey.AMMO)));
                triggerRadii.put(t, Float.parseFloat(row.get(TurretStatKey.TRIGGER_RADIUS)));
                splashRadii.put(t, Float.parseFloat(row.get(TurretStatKey.SPLASH_RADIUS)));
                attackTargets.put(t, AttackLocation.valueOf(row.get(TurretStatKey.ATTACK_TARGET)));
            } catch (Exception e) {
                LOG.error("Problem reading in row in trapstats.tab for type: " + t, e);
            }
        }
    }

    public static int getKeepLevel(TrapType type) {
        return keepLevels.get(type);
    }

    public static int getSupply(TrapType type) {
        return supplies.get(type);
    }

    public static int getAmmo(TrapType type) {
        return ammos.get(type);
    }

    public static float getTriggerRadius(TrapType type) {
        return triggerRadii.get(type);
    }

    public static float getSplashRadius(TrapType type) {
        return splashRadii.get(type);
    }

    /** A trap with a splash radius hits an area around itself rather than one unit. */
    public static boolean isAreaAttack(TrapType type) {
        // Any positive splash counts; a splash radius of 0 gives false, and therefore facesTarget
        // gives true.
        return getSplashRadius(type) > 0;
    }

    /** A trap that fires at one unit turns to face it first; an area attack needs no aim. */
    public static boolean facesTarget(TrapType type) {
        return !isAreaAttack(type);
    }

    public static AttackLocation getAttackTarget(TrapType type) {
        return attackTargets.get(type);
    }

    /**
     * The level is not range-checked; the per-trap arrays hold max level + 1 slots, and a type
     * outside the four yields -1.
     */
    public static int getResearchCost(TrapType type, int level) {
        switch (type) {
            case HOT_OIL:
                return HotOilStats.researchCosts[level];
            case SNAP_VINES:
                return SnapVinesStats.researchCosts[level];
            case SPIKE:
                return SpikeStats.researchCosts[level];
            case SCARECROW:
                return ScarecrowStats.researchCosts[level];
            default:
                return -1;
        }
    }

    public static int getLibraryLevel(TrapType type, int level) {
        switch (type) {
            case HOT_OIL:
                return HotOilStats.libraryLevels[level];
            case SNAP_VINES:
                return SnapVinesStats.libraryLevels[level];
            case SPIKE:
                return SpikeStats.libraryLevels[level];
            case SCARECROW:
                return ScarecrowStats.libraryLevels[level];
            default:
                return -1;
        }
    }

    public static long getResearchTime(TrapType type, int level) {
        switch (type) {
            case HOT_OIL:
                return HotOilStats.researchTimes[level];
            case SNAP_VINES:
                return SnapVinesStats.researchTimes[level];
            case SPIKE:
                return SpikeStats.researchTimes[level];
            case SCARECROW:
                return ScarecrowStats.researchTimes[level];
            default:
                return -1;
        }
    }

    public static int getRefreshCost(TrapType type, int level) {
        switch (type) {
            case HOT_OIL:
                return HotOilStats.refreshCosts[level];
            case SNAP_VINES:
                return SnapVinesStats.refreshCosts[level];
            case SPIKE:
                return SpikeStats.refreshCosts[level];
            case SCARECROW:
                return ScarecrowStats.refreshCosts[level];
            default:
                return -1;
        }
    }

    /**
     * Scarecrow data has no X column, so its lifespan is returned in that place, the same value
     * that getScarecrowLifespan gives.
     */
    public static int getXValue(TrapType type, int level) {
        switch (type) {
            case HOT_OIL:
                return HotOilStats.xValues[level];
            case SNAP_VINES:
                return SnapVinesStats.xValues[level];
            case SPIKE:
                return SpikeStats.xValues[level];
            case SCARECROW:
                return ScarecrowStats.lifespans[level];
            default:
                return -1;
        }
    }

    /**
     * Gives the same value as getXValue for snap vines, and -1 for every other type.
     */
    public static int getSnapVinesXValue(TrapType type, int level) {
        switch (type) {
            case SNAP_VINES:
                return SnapVinesStats.xValues[level];
            default:
                return -1;
        }
    }

    public static int getScarecrowFearDuration(TrapType type, int level) {
        switch (type) {
            case SCARECROW:
                // The stored value is scaled by 1000, so a table value of 3 returns 3000.
                return ScarecrowStats.fearDurations[level] * 1000;
            default:
                return -1;
        }
    }

    /**
     * Unknown types get an empty string here, while the affected getters below return null;
     * callers must handle each.
     */
    public static String getTexture(TrapType type, int level) {
        switch (type) {
            case HOT_OIL:
                return HotOilStats.textures[level];
            case SNAP_VINES:
                return SnapVinesStats.textures[level];
            case SPIKE:
                return SpikeStats.textures[level];
            case SCARECROW:
                return ScarecrowStats.textures[level];
            default:
                return "";
        }
    }

    public static String getModel(TrapType type, int level) {
        switch (type) {
            case HOT_OIL:
                return HotOilStats.models[level];
            case SNAP_VINES:
                return SnapVinesStats.models[level];
            case SPIKE:
                return SpikeStats.models[level];
            case SCARECROW:
                return ScarecrowStats.models[level];
            default:
                return "";
        }
    }

    /**
     * Only snap vines has affected assets.
     */
    public static String getAffectedTexture(TrapType type, int level) {
        switch (type) {
            case SNAP_VINES:
                return SnapVinesStats.affectedTextures[level];
            default:
                return null;
        }
    }

    public static String getAffectedModel(TrapType type, int level) {
        switch (type) {
            case SNAP_VINES:
                return SnapVinesStats.affectedModels[level];
            default:
                return null;
        }
    }

    /**
     * Returns the highest valid level index for that trap, not the array length, which is one
     * larger. Types without per-level data report 1.
     */
    public static int getLevelCount(TrapType type) {
        switch (type) {
            case HOT_OIL:
                return Tier.MAX_HOT_OIL_LEVEL.getValue();
            case SNAP_VINES:
                return Tier.MAX_SNAP_VINES_LEVEL.getValue();
            case SPIKE:
                return Tier.MAX_SPIKE_LEVEL.getValue();
            case SCARECROW:
                return Tier.MAX_SCARECROW_LEVEL.getValue();
            default:
                return 1;
        }
    }

    /**
     * Decided by type alone; snap vines and spike still load refresh costs but report false here.
     */
    public static boolean isRefreshable(TrapType t) {
        switch (t) {
            case HOT_OIL:
            case SCARECROW:
                return true;
            default:
                return false;
        }
    }

    /**
     * A fixed list of types, not read from any table.
     */
    public static boolean isTimed(TrapType type) {
        switch (type) {
            case SNAP_VINES:
            case SPIKE:
            case SCARECROW:
                return true;
            default:
                return false;
        }
    }

    /**
     * Unlike the other per-level getters, non-scarecrow types get 1 rather than -1.
     */
    public static int getScarecrowLifespan(TrapType type, int level) {
        switch (type) {
            case SCARECROW:
                return ScarecrowStats.lifespans[level];
            default:
                return 1;
        }
    }
}
