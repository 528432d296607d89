/*
 * Loads per-tier stats for one building from kingdomcastlestats.tab into parallel public arrays
 * indexed by Tier value, during class initialization. The loop converts integer cells with
 * Integer.parseInt and TIME with ConfigParser.parseDuration, and copies string cells unchanged.
 * After the loop, slot 0's model, texture and ground texture are replaced with fixed values, so
 * the table cannot set them. Tiers without a row or with a failed parse keep 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

public class KingdomCastleStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Sets the length of every array below, and must appear before them.
     */
    private static final Tier maxLevel = Tier.KINGDOM_CASTLE;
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
        Map table = ResourcePaths.loadTable(ResourcePaths.getPath(KingdomCastleStats.class) + "kingdomcastlestats.tab",
                WarehouseColumn.class, Tier.class);

        // Goes over every Tier, reporting a missing row only for tiers within maxLevel.
        for(Tier curLevel : Tier.values()) {
            Map row = (Map)table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in kingdomcastlestats.tab for " + curLevel);

            } else {
                try {
                    // A row above maxLevel fails on this store with an index-out-of-bounds
                    // exception, which the catch logs. A bad cell ends the row there, leaving the
                    // later fields at defaults.
                    hp[curLevel.getValue()] = Integer.parseInt((String)row.get(WarehouseColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt((String)row.get(WarehouseColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration((String)row.get(WarehouseColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt((String)row.get(WarehouseColumn.EXP));
                    texture[curLevel.getValue()] = (String)row.get(WarehouseColumn.TEXTURE);
                    model[curLevel.getValue()] = (String)row.get(WarehouseColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt((String)row.get(WarehouseColumn.KEEP_LEVEL));
                    capacity[curLevel.getValue()] = Integer.parseInt((String)row.get(WarehouseColumn.CAPACITY));
                    groundTexture[curLevel.getValue()] = (String)row.get(WarehouseColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = (String)row.get(WarehouseColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = (String)row.get(WarehouseColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = (String)row.get(WarehouseColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in kingdomcastlestats.tab for level: " + curLevel, ex);
                }
            }
        }

        // Placed after the loop so these fixed values overwrite anything the table gave slot 0.
        // Each string holds two comma-separated asset paths.
        model[0] = "buildings/Castle_Unbuilt_Leaves.sm,buildings/Castle_Unbuilt.sm";
        texture[0] = "buildings/Castle_Leaves.cim,buildings/Castle.etcx";
        // Slot 0 reuses tier 1's ground texture, so this line has to come after the loop. If tier
        // 1's row is missing, or failed before its GROUND_TEXTURE cell, this copies null.
        groundTexture[0] = groundTexture[1];
    }
}
