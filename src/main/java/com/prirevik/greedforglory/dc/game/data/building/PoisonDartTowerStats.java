/*
 * Reads per-tier stats for one defensive building from poisondarttowerstats.tab into parallel
 * public arrays keyed by Tier value, once, when the class initializes. The rows are read with
 * ArcherTowerColumn keys. Integer cells go through Integer.parseInt and TIME through
 * ConfigParser.parseDuration, and string cells are copied as they are. Every array is maxLevel's
 * value plus one long, so one index selects one tier in all of them. A missing row or failed parse
 * leaves 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

public class PoisonDartTowerStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Sets the size of every array below, so it must be declared first.
     */
    private static final Tier maxLevel = Tier.POISON_DART_TOWER;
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

    static {
        Map table = ResourcePaths.loadTable(ResourcePaths.getPath(PoisonDartTowerStats.class) + "poisondarttowerstats.tab",
                ArcherTowerColumn.class, Tier.class);

        // Loops over every Tier, logging a missing row only for tiers up to maxLevel.
        for(Tier curLevel : Tier.values()) {
            Map row = (Map)table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in poisondarttowerstats.tab for " + curLevel);

            } else {
                try {
                    // A row for a tier above maxLevel throws an index-out-of-bounds exception at
                    // this first store, which the catch logs. A failure on any cell ends the row
                    // there.
                    damage[curLevel.getValue()] = Integer.parseInt((String)row.get(ArcherTowerColumn.DAMAGE));
                    hp[curLevel.getValue()] = Integer.parseInt((String)row.get(ArcherTowerColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt((String)row.get(ArcherTowerColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration((String)row.get(ArcherTowerColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt((String)row.get(ArcherTowerColumn.EXP));
                    texture[curLevel.getValue()] = (String)row.get(ArcherTowerColumn.TEXTURE);
                    model[curLevel.getValue()] = (String)row.get(ArcherTowerColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt((String)row.get(ArcherTowerColumn.KEEP_LEVEL));
                    groundTexture[curLevel.getValue()] = (String)row.get(ArcherTowerColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = (String)row.get(ArcherTowerColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = (String)row.get(ArcherTowerColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = (String)row.get(ArcherTowerColumn.BUILD_GROUND);
                    // Last read of the row, so a failure on any earlier cell leaves refillCost at
                    // 0 for that tier.
                    refillCost[curLevel.getValue()] = Integer.parseInt((String)row.get(ArcherTowerColumn.REFILL_COST));
                } catch(Exception ex) {
                    logger.error("Problem reading in row in poisondarttowerstats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
