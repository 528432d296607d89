/*
 * Loads gold hoard stats per level into parallel static arrays, keyed in the table by
 * StorageBuildingColumn. Besides HP, cost, build time, experience, keep level and asset names,
 * each row supplies a capacity. The static block fills the arrays row by row and catches any parse
 * failure per tier, so the class still initializes and a failed row leaves its remaining slots at
 * defaults.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

/**
 * Per-level gold hoard stats, read once from goldhoardstats.tab during class initialization and indexed by
 * Tier.getValue().
 */
public class GoldHoardStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * The arrays get maxLevel.getValue() + 1 slots, so that value is a valid index.
     */
    private static final Tier maxLevel = Tier.GOLD_HOARD;
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    public static final long[] buildTime = new long[maxLevel.getValue() + 1];
    public static final int[] exp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final int[] keepLevel = new int[maxLevel.getValue() + 1];
    public static final int[] capacity = new int[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildModel = new String[maxLevel.getValue() + 1];
    public static final String[] buildTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildGround = new String[maxLevel.getValue() + 1];

    static {
        Map<Tier, Map<StorageBuildingColumn, String>> table = ResourcePaths.loadTable(ResourcePaths.getPath(GoldHoardStats.class) + "goldhoardstats.tab",
                StorageBuildingColumn.class, Tier.class);

        // Every Tier is tried, but a missing row is logged only when its tier fits the arrays.
        for(Tier curLevel : Tier.values()) {
            Map<StorageBuildingColumn, String> row = table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in goldhoardstats.tab for " + curLevel);

            } else {
                // A row for a tier above maxLevel throws an out-of-range index on this first store
                // and is logged by the catch below.
                try {
                    hp[curLevel.getValue()] = Integer.parseInt(row.get(StorageBuildingColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt(row.get(StorageBuildingColumn.COST));
                    // The time cell goes through ConfigParser.parseDuration and is stored as a
                    // long.
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration(row.get(StorageBuildingColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt(row.get(StorageBuildingColumn.EXP));
                    texture[curLevel.getValue()] = row.get(StorageBuildingColumn.TEXTURE);
                    model[curLevel.getValue()] = row.get(StorageBuildingColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt(row.get(StorageBuildingColumn.KEEP_LEVEL));
                    // Capacity is parsed with Integer.parseInt; a missing cell throws, so capacity
                    // and every later field of that row stay at 0 or null.
                    capacity[curLevel.getValue()] = Integer.parseInt(row.get(StorageBuildingColumn.CAPACITY));
                    groundTexture[curLevel.getValue()] = row.get(StorageBuildingColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = row.get(StorageBuildingColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = row.get(StorageBuildingColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = row.get(StorageBuildingColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in goldhoardstats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
