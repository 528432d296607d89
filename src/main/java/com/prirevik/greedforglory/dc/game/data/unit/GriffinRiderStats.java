/*
 * Loads the griffin rider's per-tier stats from griffinriderstats.tab into public arrays when the
 * class first initialises. A Tier-keyed table of string rows is read, and each present row is
 * parsed column by column into the slot at its tier's value. Bad or missing data is logged rather
 * than thrown, so class loading succeeds and unfilled slots stay 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

/**
 * Data wrapper for the stats of the GriffinRider.
 */
public class GriffinRiderStats {

    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Highest tier held; arrays get Tier.GRIFFIN's value plus one slots, starting from index 0.
     */
    private static final Tier maxLevel = Tier.GRIFFIN;
    public static final int[] damage;
    public static final int[] hp;
    public static final int[] trainingCost;
    public static final int[] researchCost;
    public static final int[] libraryLevel;
    public static final long[] researchTime;
    public static final String[] texture;
    public static final String[] model;
    static {
        final Map<Tier, Map<UnitStatField, String>> rawData = ResourcePaths.loadTable(ResourcePaths.getPath(GriffinRiderStats.class) + "griffinriderstats.tab",
                UnitStatField.class, Tier.class);
        // For instance, a value of 7 would mean eight slots per array, with index 7 for
        // Tier.GRIFFIN itself.
        damage = new int[maxLevel.getValue() + 1];
        hp = new int[maxLevel.getValue() + 1];
        trainingCost = new int[maxLevel.getValue() + 1];
        researchCost = new int[maxLevel.getValue() + 1];
        libraryLevel = new int[maxLevel.getValue() + 1];
        researchTime = new long[maxLevel.getValue() + 1];
        texture = new String[maxLevel.getValue() + 1];
        model = new String[maxLevel.getValue() + 1];
        for (Tier level : Tier.values()) {
            Map<UnitStatField, String> data = rawData.get(level);
            // Absent rows above maxLevel pass without a log entry; only those within range are
            // flagged.
            if (data == null && level.getValue() <= maxLevel.getValue()) {
                LOG.error("Missing row in griffinriderstats.tab for " + level);
            }
            else if (data != null) {
                try {
                    // For a tier above maxLevel this store throws ArrayIndexOutOfBoundsException;
                    // for a null or non-numeric cell Integer.parseInt throws. Either way the rest
                    // of the row is skipped.
                    damage[level.getValue()] = Integer.parseInt(data.get(UnitStatField.DAMAGE));
                    hp[level.getValue()] = Integer.parseInt(data.get(UnitStatField.HP));
                    trainingCost[level.getValue()] = Integer.parseInt(data.get(UnitStatField.TRAINING_COST));
                    researchCost[level.getValue()] = Integer.parseInt(data.get(UnitStatField.RESEARCH_COST));
                    libraryLevel[level.getValue()] = Integer.parseInt(data.get(UnitStatField.LIBRARY_LEVEL));
                    // ConfigParser.parseDuration converts the cell; if it throws, texture and
                    // model for this tier remain null.
                    researchTime[level.getValue()] = ConfigParser.parseDuration(data.get(UnitStatField.RESEARCH_TIME));
                    texture[level.getValue()] = data.get(UnitStatField.TEXTURE);
                    model[level.getValue()] = data.get(UnitStatField.MODEL);
                }
                catch (Exception ex) {
                    LOG.error("Problem reading in row in griffinriderstats.tab for level: " + level, ex);
                }
            }
        }
    }
}
