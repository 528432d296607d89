/*
 * Parses dwarvenpillagerstats.tab into public per-tier arrays during static initialisation of the
 * class. For each Tier the loaded map is consulted; a present row is converted into int, long and
 * String values at index level.getValue(), and an absent or broken one produces a log entry
 * instead of an exception. Slots that were never filled stay 0 or null, so readers cannot tell a
 * zero value from missing data.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

/**
 * Data wrapper for the stats of the DwarvenPillager.
 */
public class DwarvenPillagerStats {

    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Array bound comes from Tier.HALFLING: every array holds indexes 0 through its value.
     */
    private static final Tier maxLevel = Tier.HALFLING;
    public static final int[] damage;
    public static final int[] hp;
    public static final int[] trainingCost;
    public static final int[] researchCost;
    public static final int[] libraryLevel;
    public static final long[] researchTime;
    public static final String[] texture;
    public static final String[] model;
    static {
        final Map<Tier, Map<UnitLevelAttribute, String>> rawData = ResourcePaths.loadTable(ResourcePaths.getPath(DwarvenPillagerStats.class) + "dwarvenpillagerstats.tab",
                UnitLevelAttribute.class, Tier.class);
        // For instance, if that value is 2 the arrays have three slots, 0, 1 and 2, and a row for
        // any tier whose value is 3 or more cannot be stored.
        damage = new int[maxLevel.getValue() + 1];
        hp = new int[maxLevel.getValue() + 1];
        trainingCost = new int[maxLevel.getValue() + 1];
        researchCost = new int[maxLevel.getValue() + 1];
        libraryLevel = new int[maxLevel.getValue() + 1];
        researchTime = new long[maxLevel.getValue() + 1];
        texture = new String[maxLevel.getValue() + 1];
        model = new String[maxLevel.getValue() + 1];
        // Walks all tiers, not only those up to maxLevel, so out-of-range rows reach the try and
        // are rejected there.
        for (Tier level : Tier.values()) {
            Map<UnitLevelAttribute, String> data = rawData.get(level);
            // A missing row within range is logged; beyond maxLevel its absence is expected and
            // nothing is logged.
            if (data == null && level.getValue() <= maxLevel.getValue()) {
                LOG.error("Missing row in dwarvenpillagerstats.tab for " + level);
            }
            else if (data != null) {
                try {
                    // The first store fails for a tier above maxLevel, and Integer.parseInt fails
                    // on a null or non-numeric cell; either way later columns of this row stay at
                    // defaults.
                    damage[level.getValue()] = Integer.parseInt(data.get(UnitLevelAttribute.DAMAGE));
                    hp[level.getValue()] = Integer.parseInt(data.get(UnitLevelAttribute.HP));
                    trainingCost[level.getValue()] = Integer.parseInt(data.get(UnitLevelAttribute.TRAINING_COST));
                    researchCost[level.getValue()] = Integer.parseInt(data.get(UnitLevelAttribute.RESEARCH_COST));
                    libraryLevel[level.getValue()] = Integer.parseInt(data.get(UnitLevelAttribute.LIBRARY_LEVEL));
                    researchTime[level.getValue()] = ConfigParser.parseDuration(data.get(UnitLevelAttribute.RESEARCH_TIME));
                    texture[level.getValue()] = data.get(UnitLevelAttribute.TEXTURE);
                    model[level.getValue()] = data.get(UnitLevelAttribute.MODEL);
                }
                catch (Exception ex) {
                    LOG.error("Problem reading in row in dwarvenpillagerstats.tab for level: " + level, ex);
                }
            }
        }
    }
}
