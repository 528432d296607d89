/*
 * Loads stats for each obstacle type from obstaclestats.tab once, when the class is first
 * initialised, and serves them through static getters. The static block looks up each
 * ObstacleType's row. It parses sizes and durations with ConfigParser and numbers and resource
 * types with the standard parsers, then stores each column in its own EnumMap; textures and models
 * are stored as the raw strings. Passability comes from a fixed set rather than the table. The
 * charred variant swaps in separate model and texture columns, and its ground texture name is
 * built from the obstacle size instead of being read.
 */
package com.prirevik.greedforglory.dc.game.data.obstacle;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.client.Pair;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.battlelog.ObstacleType;
import com.prirevik.greedforglory.battlelog.ObstacleVariant;
import com.prirevik.greedforglory.battlelog.ResourceType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

public class ObstacleStats {

    private static final Log LOG = LogUtil.getCallerLog();

    /**
     * Each map here is keyed by obstacle type and filled only by the static block. A type whose
     * row was missing or failed has no entry, and the getters that return primitives then throw
     * NullPointerException while unboxing.
     */
    private static final Map<ObstacleType, Pair<Integer, Integer>> sizes = new EnumMap<ObstacleType, Pair<Integer, Integer>>(
            ObstacleType.class);
    private static final Map<ObstacleType, Long> removalTimes = new EnumMap<ObstacleType, Long>(ObstacleType.class);
    private static final Map<ObstacleType, Integer> exps = new EnumMap<ObstacleType, Integer>(ObstacleType.class);
    private static final Map<ObstacleType, Integer> removalCosts = new EnumMap<ObstacleType, Integer>(ObstacleType.class);
    private static final Map<ObstacleType, ResourceType> costTypes = new EnumMap<ObstacleType, ResourceType>(ObstacleType.class);
    private static final Map<ObstacleType, Float> respawnWeights = new EnumMap<ObstacleType, Float>(ObstacleType.class);
    private static final Map<ObstacleType, String> textures = new EnumMap<ObstacleType, String>(ObstacleType.class);
    private static final Map<ObstacleType, String> models = new EnumMap<ObstacleType, String>(ObstacleType.class);
    private static final Map<ObstacleType, String> groundTextures = new EnumMap<ObstacleType, String>(ObstacleType.class);

    private static final Map<ObstacleType, String> charredTextures = new EnumMap<ObstacleType, String>(ObstacleType.class);
    private static final Map<ObstacleType, String> charredModels = new EnumMap<ObstacleType, String>(ObstacleType.class);

    /**
     * Fixed in code and independent of the table, so a passability change needs no data file edit.
     */
    private static final Set<ObstacleType> passableTypes = EnumSet.of(ObstacleType.BUSH, ObstacleType.STUMP_1, ObstacleType.STUMP_2,
            ObstacleType.TREE_1, ObstacleType.TREE_2, ObstacleType.TREE_3);

    static {
        // The result maps each obstacle type to its row, and each row maps a column to its cell
        // text.
        Map<ObstacleType, Map<ObstacleStatColumn, String>> table = ResourcePaths.loadTable(
                ResourcePaths.getPath(ObstacleStats.class) + "obstaclestats.tab", ObstacleStatColumn.class,
                ObstacleType.class);
        for (ObstacleType t : ObstacleType.values()) {
            Map<ObstacleStatColumn, String> row = table.get(t);
            // A missing row is logged and only that type is skipped; the loop goes on to the
            // remaining types.
            if (row == null) {
                LOG.error("Missing row in obstaclestats.tab for " + t);
                continue;
            }
            // The puts run in column order, so a parse failure part way through leaves this type's
            // earlier columns stored and its later ones absent.
            try {
                sizes.put(t, ConfigParser.parseSize(row.get(ObstacleStatColumn.SIZE)));
                removalTimes.put(t, ConfigParser.parseDuration(row.get(ObstacleStatColumn.REMOVAL_TIME)));
                exps.put(t, Integer.parseInt(row.get(ObstacleStatColumn.EXP)));
                removalCosts.put(t, Integer.parseInt(row.get(ObstacleStatColumn.REMOVAL_COST)));
                costTypes.put(t, ResourceType.valueOf(row.get(ObstacleStatColumn.COST_TYPE)));
                respawnWeights.put(t, Float.parseFloat(row.get(ObstacleStatColumn.RESPAWN_WEIGHT)));
                textures.put(t, row.get(ObstacleStatColumn.TEXTURE));
                models.put(t, row.get(ObstacleStatColumn.MODEL));
                groundTextures.put(t, row.get(ObstacleStatColumn.GROUND_TEXTURE));

                charredTextures.put(t, row.get(ObstacleStatColumn.TEXTURE_CHARRED));
                charredModels.put(t, row.get(ObstacleStatColumn.MODEL_CHARRED));
            } catch (Exception e) {
                LOG.error("Problem reading in row in obstaclestats.tab for type: " + t, e);
            }
        }
    }

    public static Pair<Integer, Integer> getSize(ObstacleType type) {
        return sizes.get(type);
    }

    public static long getRemovalTime(ObstacleType type) {
        return removalTimes.get(type);
    }

    public static int getExp(ObstacleType type) {
        return exps.get(type);
    }

    public static int getRemovalCost(ObstacleType type) {
        return removalCosts.get(type);
    }

    public static ResourceType getCostType(ObstacleType type) {
        return costTypes.get(type);
    }

    public static boolean isPassable(ObstacleType type) {
        return passableTypes.contains(type);
    }

    public static String getModel(ObstacleVariant variant, ObstacleType type) {
        // Only CHARRED selects the charred model; every other variant gets the normal one.
        return variant == ObstacleVariant.CHARRED ? charredModels.get(type) : models.get(type);
    }

    public static String getTexture(ObstacleVariant variant, ObstacleType type) {
        return variant == ObstacleVariant.CHARRED ? charredTextures.get(type) : textures.get(type);
    }

    public static String getGroundTexture(ObstacleVariant variant, ObstacleType type) {
        // DEFAULT and any variant other than CHARRED read the table's ground texture, while
        // CHARRED derives a name.
        switch (variant) {
            case DEFAULT:
                return groundTextures.get(type);
            case CHARRED:
                // A fire hole gets an empty name under the charred variant instead of a size-based
                // one.
                if (type == ObstacleType.FIRE_HOLE)
                    return "";
                // Only the first element of the size pair is used, for both sides of the name. For
                // a size pair (3, 3) this yields "3x3_Charred_Ground.cim". A type with no stored
                // size throws here.
                int size = getSize(type).getFirst();
                return size + "x" + size + "_Charred_Ground.cim";
            default:
                return groundTextures.get(type);
        }
    }
}
