/*
 * Loads per-tier stats for one producing building from ironquarrystats.tab into parallel public
 * arrays, indexed by Tier value. The load runs once, in the static block, on class initialization.
 * Each Tier's row is taken from the table, and its cells are converted as they go in. Integers go
 * through Integer.parseInt, TIME through ConfigParser.parseDuration, and PRODUCTION through
 * ConfigParser.parseRate. Strings are stored as they are. All arrays are sized maxLevel's value
 * plus one, so a single index selects the same tier everywhere. Tiers with no row or a failed
 * parse keep 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

public class IronQuarryStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Fixes the length of every array below. It has to come before them, since static initializers
     * run in textual order.
     */
    private static final Tier maxLevel = Tier.IRON_QUARRY;
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    public static final long[] buildTime = new long[maxLevel.getValue() + 1];
    public static final int[] exp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final int[] keepLevel = new int[maxLevel.getValue() + 1];
    public static final int[] capacity = new int[maxLevel.getValue() + 1];
    public static final long[] productionRate = new long[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];
    public static final int[] boostCost = new int[maxLevel.getValue() + 1];
    public static final int[] production = new int[maxLevel.getValue() + 1];
    public static final String[] buildModel = new String[maxLevel.getValue() + 1];
    public static final String[] buildTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildGround = new String[maxLevel.getValue() + 1];

    static {
        Map table = ResourcePaths.loadTable(ResourcePaths.getPath(IronQuarryStats.class) + "ironquarrystats.tab",
                BoostedProducerColumn.class, Tier.class);

        // Iterates all Tier values, but a missing row is logged only when the tier fits within
        // maxLevel.
        for(Tier curLevel : Tier.values()) {
            Map row = (Map)table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in ironquarrystats.tab for " + curLevel);

            } else {
                try {
                    // A row for a tier above maxLevel fails on this first store with an
                    // index-out-of-bounds exception, which the catch logs. Any other exception
                    // also ends the row early, leaving later fields at their defaults.
                    hp[curLevel.getValue()] = Integer.parseInt((String)row.get(BoostedProducerColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt((String)row.get(BoostedProducerColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration((String)row.get(BoostedProducerColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt((String)row.get(BoostedProducerColumn.EXP));
                    texture[curLevel.getValue()] = (String)row.get(BoostedProducerColumn.TEXTURE);
                    model[curLevel.getValue()] = (String)row.get(BoostedProducerColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt((String)row.get(BoostedProducerColumn.KEEP_LEVEL));
                    capacity[curLevel.getValue()] = Integer.parseInt((String)row.get(BoostedProducerColumn.CAPACITY));
                    // The PRODUCTION cell fills two arrays. parseRate stores it as a long in
                    // productionRate, and the next line parses the same text again as a plain int
                    // into production. If that text is not a plain integer, that parse throws, and
                    // every field after it in this row stays at its default.
                    productionRate[curLevel.getValue()] = ConfigParser.parseRate((String)row.get(BoostedProducerColumn.PRODUCTION));
                    production[curLevel.getValue()] = Integer.parseInt((String)row.get(BoostedProducerColumn.PRODUCTION));
                    groundTexture[curLevel.getValue()] = (String)row.get(BoostedProducerColumn.GROUND_TEXTURE);
                    boostCost[curLevel.getValue()] = Integer.parseInt((String)row.get(BoostedProducerColumn.BOOST_COST));
                    buildModel[curLevel.getValue()] = (String)row.get(BoostedProducerColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = (String)row.get(BoostedProducerColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = (String)row.get(BoostedProducerColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in ironquarrystats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
