/*
 * Fills the elven archer's stat arrays, one slot per tier, from elvenarcherstats.tab when the
 * class initialises. Rows come from the loaded table keyed by Tier; each present row's cells are
 * parsed in a fixed order into the slot numbered by the tier's value. Gaps and parse errors are
 * logged and leave defaults (0, 0L or null), so the class always loads and readers must tolerate
 * empty slots.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

/**
 * Data wrapper for the stats of the ElvenArcher.
 */
public class ElvenArcherStats {

    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Upper tier for these arrays; each has maxLevel.getValue() + 1 entries, from index 0 up to
     * Tier.ELVEN_ARCHER's value.
     */
    private static final Tier maxLevel = Tier.ELVEN_ARCHER;
    public static final int[] damage;
    public static final int[] hp;
    public static final int[] trainingCost;
    public static final int[] researchCost;
    public static final int[] libraryLevel;
    public static final long[] researchTime;
    public static final String[] texture;
    public static final String[] model;
    static {
        final Map<Tier, Map<UnitTrainingField, String>> rawData = ResourcePaths.loadTable(ResourcePaths.getPath(ElvenArcherStats.class) + "elvenarcherstats.tab",
                UnitTrainingField.class, Tier.class);
        // If that value were 4, index 4 is the last slot and each array has five entries.
        damage = new int[maxLevel.getValue() + 1];
        hp = new int[maxLevel.getValue() + 1];
        trainingCost = new int[maxLevel.getValue() + 1];
        researchCost = new int[maxLevel.getValue() + 1];
        libraryLevel = new int[maxLevel.getValue() + 1];
        researchTime = new long[maxLevel.getValue() + 1];
        texture = new String[maxLevel.getValue() + 1];
        model = new String[maxLevel.getValue() + 1];
        for (Tier level : Tier.values()) {
            Map<UnitTrainingField, String> data = rawData.get(level);
            // Missing rows are reported only for tiers whose value is at or below maxLevel's;
            // higher ones are left out quietly.
            if (data == null && level.getValue() <= maxLevel.getValue()) {
                LOG.error("Missing row in elvenarcherstats.tab for " + level);
            }
            else if (data != null) {
                try {
                    // Order matters: an exception on any column, such as a null cell passed to
                    // Integer.parseInt, leaves that column and every later one at defaults, while
                    // earlier ones keep their values.
                    damage[level.getValue()] = Integer.parseInt(data.get(UnitTrainingField.DAMAGE));
                    hp[level.getValue()] = Integer.parseInt(data.get(UnitTrainingField.HP));
                    trainingCost[level.getValue()] = Integer.parseInt(data.get(UnitTrainingField.TRAINING_COST));
                    researchCost[level.getValue()] = Integer.parseInt(data.get(UnitTrainingField.RESEARCH_COST));
                    libraryLevel[level.getValue()] = Integer.parseInt(data.get(UnitTrainingField.LIBRARY_LEVEL));
                    // Research time alone goes through ConfigParser.parseDuration and is kept as a
                    // long.
                    researchTime[level.getValue()] = ConfigParser.parseDuration(data.get(UnitTrainingField.RESEARCH_TIME));
                    texture[level.getValue()] = data.get(UnitTrainingField.TEXTURE);
                    model[level.getValue()] = data.get(UnitTrainingField.MODEL);
                }
                catch (Exception ex) {
                    LOG.error("Problem reading in row in elvenarcherstats.tab for level: " + level, ex);
                }
            }
        }
    }
}
