/*
 * Fills parallel public arrays, indexed by Tier value, with per-tier stats of a storage building
 * read from ironstockpilestats.tab. The static block runs once, on class initialization. It parses
 * integer cells with Integer.parseInt and TIME with ConfigParser.parseDuration, and keeps string
 * cells as they are. Every array has length maxLevel's value plus one, so one index means one tier
 * across all of them. A missing row or failed parse leaves 0 or null for that tier.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

public class IronStockpileStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Sets the length of every array that follows, so it must be declared above them.
     */
    private static final Tier maxLevel = Tier.IRON_PIT;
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
        Map table = ResourcePaths.loadTable(ResourcePaths.getPath(IronStockpileStats.class) + "ironstockpilestats.tab",
                CapacityBuildingColumn.class, Tier.class);

        // Covers every Tier, while a missing row is logged only for tiers no higher than maxLevel.
        for(Tier curLevel : Tier.values()) {
            Map row = (Map)table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in ironstockpilestats.tab for " + curLevel);

            } else {
                try {
                    // A row for a tier beyond maxLevel breaks on this store with an
                    // index-out-of-bounds exception, which the catch logs. A bad cell also stops
                    // the row at that point, so the fields after it stay at defaults.
                    hp[curLevel.getValue()] = Integer.parseInt((String)row.get(CapacityBuildingColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt((String)row.get(CapacityBuildingColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration((String)row.get(CapacityBuildingColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt((String)row.get(CapacityBuildingColumn.EXP));
                    texture[curLevel.getValue()] = (String)row.get(CapacityBuildingColumn.TEXTURE);
                    model[curLevel.getValue()] = (String)row.get(CapacityBuildingColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt((String)row.get(CapacityBuildingColumn.KEEP_LEVEL));
                    capacity[curLevel.getValue()] = Integer.parseInt((String)row.get(CapacityBuildingColumn.CAPACITY));
                    groundTexture[curLevel.getValue()] = (String)row.get(CapacityBuildingColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = (String)row.get(CapacityBuildingColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = (String)row.get(CapacityBuildingColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = (String)row.get(CapacityBuildingColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in ironstockpilestats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
