/*
 * Builds the druid's per-tier stat arrays from druidstats.tab when the class is first initialised.
 * The table arrives as Tier mapped to column values as strings; each present row is parsed and
 * stored at index level.getValue() in all eight arrays. Missing rows up to maxLevel and parse
 * failures are only logged, so callers can find 0 or null where data was absent or invalid.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

/**
 * Data wrapper for the stats of the Druid.
 */
public class DruidStats {
    
    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Top tier stored here; arrays are sized maxLevel.getValue() + 1 so that value itself is a
     * valid index.
     */
    private static final Tier maxLevel = Tier.DRUID;
    public static final int[] damage;
    public static final int[] hp;
    public static final int[] trainingCost;
    public static final int[] researchCost;
    public static final int[] libraryLevel;
    public static final long[] researchTime;
    public static final String[] texture;
    public static final String[] model;
    static {
        // The file is looked up under the path ResourcePaths.getPath returns for
        // CaveTrollStats.class, with druidstats.tab appended.
        final Map<Tier, Map<UnitLevelProperty, String>> rawData = ResourcePaths.loadTable(ResourcePaths.getPath(CaveTrollStats.class) + "druidstats.tab",
                UnitLevelProperty.class, Tier.class);
        // With a maxLevel value of, say, 5, each array has six slots, 0 to 5, all starting at 0 or
        // null until a row fills them.
        damage = new int[maxLevel.getValue() + 1];
        hp = new int[maxLevel.getValue() + 1];
        trainingCost = new int[maxLevel.getValue() + 1];
        researchCost = new int[maxLevel.getValue() + 1];
        libraryLevel = new int[maxLevel.getValue() + 1];
        researchTime = new long[maxLevel.getValue() + 1];
        texture = new String[maxLevel.getValue() + 1];
        model = new String[maxLevel.getValue() + 1];
        for (Tier level : Tier.values()) {
            Map<UnitLevelProperty, String> data = rawData.get(level);
            // Absent rows count as errors only up to maxLevel; higher tiers without data are
            // skipped with no log entry.
            if (data == null && level.getValue() <= maxLevel.getValue()) {
                LOG.error("Missing row in druidstats.tab for " + level);
            }
            else if (data != null) {
                try {
                    // Parsing stops at the first bad cell: a null or non-numeric DAMAGE leaves the
                    // whole row at defaults, while a bad LIBRARY_LEVEL keeps damage, hp and both
                    // costs.
                    damage[level.getValue()] = Integer.parseInt(data.get(UnitLevelProperty.DAMAGE));
                    hp[level.getValue()] = Integer.parseInt(data.get(UnitLevelProperty.HP));
                    trainingCost[level.getValue()] = Integer.parseInt(data.get(UnitLevelProperty.TRAINING_COST));
                    researchCost[level.getValue()] = Integer.parseInt(data.get(UnitLevelProperty.RESEARCH_COST));
                    libraryLevel[level.getValue()] = Integer.parseInt(data.get(UnitLevelProperty.LIBRARY_LEVEL));
                    researchTime[level.getValue()] = ConfigParser.parseDuration(data.get(UnitLevelProperty.RESEARCH_TIME));
                    texture[level.getValue()] = data.get(UnitLevelProperty.TEXTURE);
                    model[level.getValue()] = data.get(UnitLevelProperty.MODEL);
                }
                catch (Exception ex) {
                    LOG.error("Problem reading in row in druidstats.tab for level: " + level, ex);
                }
            }
        }
    }
}
