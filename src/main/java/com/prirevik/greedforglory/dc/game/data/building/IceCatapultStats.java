/*
 * Reads the per-tier stats of one building from icecatapultstats.tab into parallel public arrays,
 * once, when the class is first initialized. The static block looks up each Tier's row in the
 * loaded table. It converts numeric cells with Integer.parseInt and the TIME cell with
 * ConfigParser.parseDuration, and copies string cells unchanged. Every array has the same length,
 * maxLevel's value plus one, so one tier value picks out one tier in every array. A tier with no
 * row, or whose parse failed, keeps Java defaults: 0 for numbers and null for strings.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

public class IceCatapultStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Sets the size of every array below. It must be declared before them because static fields
     * initialize in textual order, and each array reads its value.
     */
    private static final Tier maxLevel = Tier.ICE_CATAPULT;
    /**
     * Indexed by tier value from 0 up to maxLevel's value; a maxLevel value of 5, for example,
     * gives six slots.
     */
    public static final int[] damage = new int[maxLevel.getValue() + 1];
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
    public static final int[] refillCost = new int[maxLevel.getValue() + 1];
    public static final int[] slowDown = new int[maxLevel.getValue() + 1];

    static {
        Map table = ResourcePaths.loadTable(ResourcePaths.getPath(IceCatapultStats.class) + "icecatapultstats.tab",
                SlowingTowerColumn.class, Tier.class);

        // Walks every Tier, not only those up to maxLevel, so a missing row is reported only for
        // tiers the arrays can hold.
        for(Tier curLevel : Tier.values()) {
            Map row = (Map)table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in icecatapultstats.tab for " + curLevel);

            } else {
                try {
                    // For a row whose tier is above maxLevel, this first store throws an
                    // index-out-of-bounds exception, which the catch below logs. Any parse failure
                    // likewise stops the row at that cell, leaving earlier fields set and later
                    // ones at their defaults.
                    damage[curLevel.getValue()] = Integer.parseInt((String)row.get(SlowingTowerColumn.DAMAGE));
                    hp[curLevel.getValue()] = Integer.parseInt((String)row.get(SlowingTowerColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt((String)row.get(SlowingTowerColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration((String)row.get(SlowingTowerColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt((String)row.get(SlowingTowerColumn.EXP));
                    texture[curLevel.getValue()] = (String)row.get(SlowingTowerColumn.TEXTURE);
                    model[curLevel.getValue()] = (String)row.get(SlowingTowerColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt((String)row.get(SlowingTowerColumn.KEEP_LEVEL));
                    groundTexture[curLevel.getValue()] = (String)row.get(SlowingTowerColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = (String)row.get(SlowingTowerColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = (String)row.get(SlowingTowerColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = (String)row.get(SlowingTowerColumn.BUILD_GROUND);
                    refillCost[curLevel.getValue()] = Integer.parseInt((String)row.get(SlowingTowerColumn.REFILL_COST));
                    slowDown[curLevel.getValue()] = Integer.parseInt((String)row.get(SlowingTowerColumn.SLOW_DOWN));
                } catch(Exception ex) {
                    logger.error("Problem reading in row in icecatapultstats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
