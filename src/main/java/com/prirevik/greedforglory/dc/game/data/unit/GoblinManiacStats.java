/*
 * Populates the goblin maniac's per-tier stat arrays from goblinmaniacstats.tab during static
 * initialisation. The table maps each Tier to its row of raw strings; the loop converts each row
 * found into typed values at index level.getValue() in all eight arrays. Rows that are absent
 * within range or fail to parse are logged, and their slots stay 0 or null while loading
 * continues.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

/**
 * Data wrapper for the stats of the GoblinManiac.
 */
public class GoblinManiacStats {

    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Defines the array length: indexes 0 through Tier.GOBLIN_MANIAC's value, so that length is
     * its value plus one.
     */
    private static final Tier maxLevel = Tier.GOBLIN_MANIAC;
    public static final int[] damage;
    public static final int[] hp;
    public static final int[] trainingCost;
    public static final int[] researchCost;
    public static final int[] libraryLevel;
    public static final long[] researchTime;
    public static final String[] texture;
    public static final String[] model;
    static {
        final Map<Tier, Map<UnitBuildField, String>> rawData = ResourcePaths.loadTable(ResourcePaths.getPath(GoblinManiacStats.class) + "goblinmaniacstats.tab",
                UnitBuildField.class, Tier.class);
        // Say that value is 1: each array then has two slots, 0 and 1, and only tiers with value 0
        // or 1 can be stored.
        damage = new int[maxLevel.getValue() + 1];
        hp = new int[maxLevel.getValue() + 1];
        trainingCost = new int[maxLevel.getValue() + 1];
        researchCost = new int[maxLevel.getValue() + 1];
        libraryLevel = new int[maxLevel.getValue() + 1];
        researchTime = new long[maxLevel.getValue() + 1];
        texture = new String[maxLevel.getValue() + 1];
        model = new String[maxLevel.getValue() + 1];
        // Every Tier is checked, so rows above maxLevel are seen too and fail on their first
        // store.
        for (Tier level : Tier.values()) {
            Map<UnitBuildField, String> data = rawData.get(level);
            // Missing rows for tiers above maxLevel are not reported; those up to it are.
            if (data == null && level.getValue() <= maxLevel.getValue()) {
                LOG.error("Missing row in goblinmaniacstats.tab for " + level);
            }
            else if (data != null) {
                try {
                    // Columns are filled in this order, so when one throws, for example
                    // Integer.parseInt on a null cell, those already stored remain and the rest
                    // stay at defaults.
                    damage[level.getValue()] = Integer.parseInt(data.get(UnitBuildField.DAMAGE));
                    hp[level.getValue()] = Integer.parseInt(data.get(UnitBuildField.HP));
                    trainingCost[level.getValue()] = Integer.parseInt(data.get(UnitBuildField.TRAINING_COST));
                    researchCost[level.getValue()] = Integer.parseInt(data.get(UnitBuildField.RESEARCH_COST));
                    libraryLevel[level.getValue()] = Integer.parseInt(data.get(UnitBuildField.LIBRARY_LEVEL));
                    researchTime[level.getValue()] = ConfigParser.parseDuration(data.get(UnitBuildField.RESEARCH_TIME));
                    texture[level.getValue()] = data.get(UnitBuildField.TEXTURE);
                    model[level.getValue()] = data.get(UnitBuildField.MODEL);
                }
                catch (Exception ex) {
                    LOG.error("Problem reading in row in goblinmaniacstats.tab for level: " + level, ex);
                }
            }
        }
    }
}
