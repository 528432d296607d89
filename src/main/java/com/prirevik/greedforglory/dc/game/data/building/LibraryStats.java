/*
 * Reads per-tier stats for one building from librarystats.tab into parallel public arrays keyed by
 * Tier value, once, on class initialization. The rows are read through BarracksColumn keys.
 * Integer cells use Integer.parseInt and TIME uses ConfigParser.parseDuration, while string cells
 * are stored as they are. All arrays share the length maxLevel's value plus one, so an index picks
 * one tier across all of them. A missing row or failed parse leaves 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

public class LibraryStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Bounds every array below, so it is declared ahead of them.
     */
    private static final Tier maxLevel = Tier.TRAINING_GROUNDS;
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    public static final long[] buildTime = new long[maxLevel.getValue() + 1];
    public static final int[] exp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final int[] keepLevel = new int[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildModel = new String[maxLevel.getValue() + 1];
    public static final String[] buildTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildGround = new String[maxLevel.getValue() + 1];

    static {
        Map table = ResourcePaths.loadTable(ResourcePaths.getPath(LibraryStats.class) + "librarystats.tab",
                BarracksColumn.class, Tier.class);

        // Walks all Tier values, but logs a missing row only for tiers the arrays can hold.
        for(Tier curLevel : Tier.values()) {
            Map row = (Map)table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in librarystats.tab for " + curLevel);

            } else {
                try {
                    // A row for a tier beyond maxLevel throws an index-out-of-bounds exception on
                    // this store, and the catch logs it. Any parse failure stops the row at that
                    // cell, leaving later fields at defaults.
                    hp[curLevel.getValue()] = Integer.parseInt((String)row.get(BarracksColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt((String)row.get(BarracksColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration((String)row.get(BarracksColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt((String)row.get(BarracksColumn.EXP));
                    texture[curLevel.getValue()] = (String)row.get(BarracksColumn.TEXTURE);
                    model[curLevel.getValue()] = (String)row.get(BarracksColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt((String)row.get(BarracksColumn.KEEP_LEVEL));
                    groundTexture[curLevel.getValue()] = (String)row.get(BarracksColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = (String)row.get(BarracksColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = (String)row.get(BarracksColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = (String)row.get(BarracksColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in librarystats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
