/*
 * Loads eye tower stats into parallel arrays indexed by level, reading the table through
 * ArmedBuildingColumn keys, which add damage and refill cost to the usual HP, cost, time,
 * experience and asset columns. The static block walks all tiers, logs a missing row only for
 * tiers within maxLevel, and copies each present row cell by cell. Any parse failure is caught and
 * logged per tier, so initialization continues.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

/**
 * Per-level eye tower stats, read once from eyetowerstats.tab during class initialization and indexed by
 * Tier.getValue().
 */
public class EyeTowerStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Sets the array length to maxLevel.getValue() + 1 for every stat array in this class.
     */
    private static final Tier maxLevel = Tier.EYE_TOWER;
    public static final int[] damage = new int[maxLevel.getValue() + 1];
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    public static final long[] buildTime = new long[maxLevel.getValue() + 1];
    public static final int[] exp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final int[] keepLevel = new int[maxLevel.getValue() + 1];
    public static final int[] refillCost = new int[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildModel = new String[maxLevel.getValue() + 1];
    public static final String[] buildTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildGround = new String[maxLevel.getValue() + 1];

    static {
        Map<Tier, Map<ArmedBuildingColumn, String>> table = ResourcePaths.loadTable(ResourcePaths.getPath(EyeTowerStats.class) + "eyetowerstats.tab",
                ArmedBuildingColumn.class, Tier.class);

        // Tiers beyond maxLevel are visited too, but a missing row for one of them is not an
        // error.
        for(Tier curLevel : Tier.values()) {
            Map<ArmedBuildingColumn, String> row = table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in eyetowerstats.tab for " + curLevel);

            } else {
                // Damage is parsed first, so a bad damage cell leaves every field of that row at 0
                // or null; a bad cell further down keeps the earlier fields set.
                try {
                    damage[curLevel.getValue()] = Integer.parseInt(row.get(ArmedBuildingColumn.DAMAGE));
                    hp[curLevel.getValue()] = Integer.parseInt(row.get(ArmedBuildingColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt(row.get(ArmedBuildingColumn.COST));
                    // parseDuration's long result goes into buildTime, which is why that array
                    // alone is long[].
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration(row.get(ArmedBuildingColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt(row.get(ArmedBuildingColumn.EXP));
                    texture[curLevel.getValue()] = row.get(ArmedBuildingColumn.TEXTURE);
                    model[curLevel.getValue()] = row.get(ArmedBuildingColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt(row.get(ArmedBuildingColumn.KEEP_LEVEL));
                    // Refill cost is a plain integer; an empty cell throws NumberFormatException
                    // and ends the row here.
                    refillCost[curLevel.getValue()] = Integer.parseInt(row.get(ArmedBuildingColumn.REFILL_COST));
                    groundTexture[curLevel.getValue()] = row.get(ArmedBuildingColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = row.get(ArmedBuildingColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = row.get(ArmedBuildingColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = row.get(ArmedBuildingColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in eyetowerstats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
