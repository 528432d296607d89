/*
 * Reads the dragon's stats per tier from dragonstats.tab while the class initialises and publishes
 * them as arrays keyed by Tier value. Each row found in the loaded table is parsed column by
 * column into one slot of every array; missing or faulty rows are written to the log instead of
 * failing class loading, leaving 0 or null in the affected slots.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

/**
 * Data wrapper for the stats of the Dragon.
 */
public class DragonStats {

    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Sets the array length: slots 0 through Tier.DRAGON's value, one per tier up to and including
     * it.
     */
    private static final Tier maxLevel = Tier.DRAGON;
    public static final int[] damage;
    public static final int[] hp;
    public static final int[] trainingCost;
    public static final int[] researchCost;
    public static final int[] libraryLevel;
    public static final long[] researchTime;
    public static final String[] texture;
    public static final String[] model;
    static {
        final Map<Tier, Map<UnitLevelKey, String>> rawData = ResourcePaths.loadTable(ResourcePaths.getPath(DragonStats.class) + "dragonstats.tab",
                UnitLevelKey.class, Tier.class);
        damage = new int[maxLevel.getValue() + 1];
        hp = new int[maxLevel.getValue() + 1];
        trainingCost = new int[maxLevel.getValue() + 1];
        researchCost = new int[maxLevel.getValue() + 1];
        libraryLevel = new int[maxLevel.getValue() + 1];
        researchTime = new long[maxLevel.getValue() + 1];
        texture = new String[maxLevel.getValue() + 1];
        model = new String[maxLevel.getValue() + 1];
        // Iterates every Tier, including those above maxLevel, so the check below decides which
        // absent rows matter.
        for (Tier level : Tier.values()) {
            Map<UnitLevelKey, String> data = rawData.get(level);
            // A tier beyond maxLevel with no row is ignored; one within range is logged as missing
            // and its slot keeps 0 or null.
            if (data == null && level.getValue() <= maxLevel.getValue()) {
                LOG.error("Missing row in dragonstats.tab for " + level);
            }
            else if (data != null) {
                // If a tier above maxLevel does have a row, the store into damage is out of range
                // and the resulting exception lands in the catch.
                try {
                    damage[level.getValue()] = Integer.parseInt(data.get(UnitLevelKey.DAMAGE));
                    hp[level.getValue()] = Integer.parseInt(data.get(UnitLevelKey.HP));
                    trainingCost[level.getValue()] = Integer.parseInt(data.get(UnitLevelKey.TRAINING_COST));
                    researchCost[level.getValue()] = Integer.parseInt(data.get(UnitLevelKey.RESEARCH_COST));
                    libraryLevel[level.getValue()] = Integer.parseInt(data.get(UnitLevelKey.LIBRARY_LEVEL));
                    // ConfigParser.parseDuration turns the cell text into the long kept in
                    // researchTime; a failure here leaves texture and model for this tier null.
                    researchTime[level.getValue()] = ConfigParser.parseDuration(data.get(UnitLevelKey.RESEARCH_TIME));
                    texture[level.getValue()] = data.get(UnitLevelKey.TEXTURE);
                    model[level.getValue()] = data.get(UnitLevelKey.MODEL);
                }
                catch (Exception ex) {
                    LOG.error("Problem reading in row in dragonstats.tab for level: " + level, ex);
                }
            }
        }
    }
}
