/*
 * Reads per-tier stats for one building from keepstats.tab into parallel public arrays keyed by
 * Tier value, once, on class initialization. Unlike sibling loaders that read KEEP_LEVEL, this one
 * has no keepLevel field. Integer cells pass through Integer.parseInt and TIME through
 * ConfigParser.parseDuration, while string cells are stored directly. Arrays are sized maxLevel's
 * value plus one, and a tier without a row, or with a failed parse, keeps 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

public class KeepStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Gives the length of every array below; it must precede them in the source.
     */
    private static final Tier maxLevel = Tier.TOWN_CENTER;
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    public static final long[] buildTime = new long[maxLevel.getValue() + 1];
    public static final int[] exp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildModel = new String[maxLevel.getValue() + 1];
    public static final String[] buildTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildGround = new String[maxLevel.getValue() + 1];

    static {
        Map table = ResourcePaths.loadTable(ResourcePaths.getPath(KeepStats.class) + "keepstats.tab",
                NoLevelBuildingColumn.class, Tier.class);

        // Visits every Tier, logging a missing row only when the tier lies within the arrays'
        // range.
        for(Tier curLevel : Tier.values()) {
            Map row = (Map)table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in keepstats.tab for " + curLevel);

            } else {
                try {
                    // A row for a tier above maxLevel throws an index-out-of-bounds exception
                    // here, which the catch logs. Any failure stops the row at that cell and
                    // leaves the remaining fields at defaults.
                    hp[curLevel.getValue()] = Integer.parseInt((String)row.get(NoLevelBuildingColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt((String)row.get(NoLevelBuildingColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration((String)row.get(NoLevelBuildingColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt((String)row.get(NoLevelBuildingColumn.EXP));
                    texture[curLevel.getValue()] = (String)row.get(NoLevelBuildingColumn.TEXTURE);
                    model[curLevel.getValue()] = (String)row.get(NoLevelBuildingColumn.MODEL);
                    groundTexture[curLevel.getValue()] = (String)row.get(NoLevelBuildingColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = (String)row.get(NoLevelBuildingColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = (String)row.get(NoLevelBuildingColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = (String)row.get(NoLevelBuildingColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in keepstats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
