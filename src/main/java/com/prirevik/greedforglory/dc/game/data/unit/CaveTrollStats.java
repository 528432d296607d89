/*
 * Loads the cave troll's per-tier stats once, at class initialisation, from cavetrollstats.tab and
 * exposes them as public arrays indexed by a Tier's value. The static block gets the table as a
 * map from Tier to a map of column keys to raw strings, then parses each present row into the same
 * slot of every array. Errors are logged, not thrown, so class loading goes on and a bad slot
 * keeps 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

/**
 * Data wrapper for the stats of the CaveTroll.
 */
public class CaveTrollStats {

    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Highest tier the arrays hold; every array gets maxLevel.getValue() + 1 slots, so indexes run
     * from 0 up to that value.
     */
    private static final Tier maxLevel = Tier.BRUTE;
    public static final int[] damage;
    public static final int[] hp;
    public static final int[] trainingCost;
    public static final int[] researchCost;
    public static final int[] libraryLevel;
    public static final long[] researchTime;
    public static final String[] texture;
    public static final String[] model;
    static {
        final Map<Tier, Map<UnitLevelField, String>> rawData = ResourcePaths.loadTable(ResourcePaths.getPath(CaveTrollStats.class) + "cavetrollstats.tab",
                UnitLevelField.class, Tier.class);
        // For example, a maxLevel value of 3 gives four slots, 0 to 3; any tier without a parsed
        // row keeps 0 here and null in texture and model.
        damage = new int[maxLevel.getValue() + 1];
        hp = new int[maxLevel.getValue() + 1];
        trainingCost = new int[maxLevel.getValue() + 1];
        researchCost = new int[maxLevel.getValue() + 1];
        libraryLevel = new int[maxLevel.getValue() + 1];
        researchTime = new long[maxLevel.getValue() + 1];
        texture = new String[maxLevel.getValue() + 1];
        model = new String[maxLevel.getValue() + 1];
        for (Tier level : Tier.values()) {
            Map<UnitLevelField, String> data = rawData.get(level);
            // Only a missing row at or below maxLevel is an error; a tier above it with no row is
            // passed over silently.
            if (data == null && level.getValue() <= maxLevel.getValue()) {
                LOG.error("Missing row in cavetrollstats.tab for " + level);
            }
            else if (data != null) {
                // A row for a tier above maxLevel fails on its first store with
                // ArrayIndexOutOfBoundsException, which the catch below logs.
                try {
                    // Integer.parseInt throws on a null or non-numeric cell; because the stores
                    // run in this order, earlier columns of the row keep their values and later
                    // ones stay at defaults.
                    damage[level.getValue()] = Integer.parseInt(data.get(UnitLevelField.DAMAGE));
                    hp[level.getValue()] = Integer.parseInt(data.get(UnitLevelField.HP));
                    trainingCost[level.getValue()] = Integer.parseInt(data.get(UnitLevelField.TRAINING_COST));
                    researchCost[level.getValue()] = Integer.parseInt(data.get(UnitLevelField.RESEARCH_COST));
                    libraryLevel[level.getValue()] = Integer.parseInt(data.get(UnitLevelField.LIBRARY_LEVEL));
                    researchTime[level.getValue()] = ConfigParser.parseDuration(data.get(UnitLevelField.RESEARCH_TIME));
                    texture[level.getValue()] = data.get(UnitLevelField.TEXTURE);
                    model[level.getValue()] = data.get(UnitLevelField.MODEL);
                }
                catch (Exception ex) {
                    LOG.error("Problem reading in row in cavetrollstats.tab for level: " + level, ex);
                }
            }
        }
    }
}
