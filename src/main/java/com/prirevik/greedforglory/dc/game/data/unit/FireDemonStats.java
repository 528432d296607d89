/*
 * Reads the fire demon's combat, cost, research and asset values for each tier from
 * firedemonstats.tab as the class initialises. The static block pulls a Tier-keyed table of raw
 * strings and converts every present row into the slot numbered by that tier's value across eight
 * public arrays. Trouble with a row is written to the log, leaving 0 or null in the slot, and
 * never stops class loading.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

/**
 * Data wrapper for the stats of the FireDemon.
 */
public class FireDemonStats {

    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Largest tier covered; the maxLevel.getValue() + 1 array size makes its value the last valid
     * index.
     */
    private static final Tier maxLevel = Tier.FIRE_DEMON;
    public static final int[] damage;
    public static final int[] hp;
    public static final int[] trainingCost;
    public static final int[] researchCost;
    public static final int[] libraryLevel;
    public static final long[] researchTime;
    public static final String[] texture;
    public static final String[] model;
    static {
        final Map<Tier, Map<UnitResearchField, String>> rawData = ResourcePaths.loadTable(ResourcePaths.getPath(FireDemonStats.class) + "firedemonstats.tab",
                UnitResearchField.class, Tier.class);
        // Example: a value of 6 for Tier.FIRE_DEMON would mean seven slots, indexes 0 to 6.
        damage = new int[maxLevel.getValue() + 1];
        hp = new int[maxLevel.getValue() + 1];
        trainingCost = new int[maxLevel.getValue() + 1];
        researchCost = new int[maxLevel.getValue() + 1];
        libraryLevel = new int[maxLevel.getValue() + 1];
        researchTime = new long[maxLevel.getValue() + 1];
        texture = new String[maxLevel.getValue() + 1];
        model = new String[maxLevel.getValue() + 1];
        for (Tier level : Tier.values()) {
            Map<UnitResearchField, String> data = rawData.get(level);
            // Only missing rows within range are errors; beyond maxLevel, no row is normal.
            if (data == null && level.getValue() <= maxLevel.getValue()) {
                LOG.error("Missing row in firedemonstats.tab for " + level);
            }
            else if (data != null) {
                try {
                    // A row above maxLevel fails here on the store; a null or non-numeric DAMAGE
                    // fails in Integer.parseInt. Both skip the rest of the row.
                    damage[level.getValue()] = Integer.parseInt(data.get(UnitResearchField.DAMAGE));
                    hp[level.getValue()] = Integer.parseInt(data.get(UnitResearchField.HP));
                    trainingCost[level.getValue()] = Integer.parseInt(data.get(UnitResearchField.TRAINING_COST));
                    researchCost[level.getValue()] = Integer.parseInt(data.get(UnitResearchField.RESEARCH_COST));
                    libraryLevel[level.getValue()] = Integer.parseInt(data.get(UnitResearchField.LIBRARY_LEVEL));
                    researchTime[level.getValue()] = ConfigParser.parseDuration(data.get(UnitResearchField.RESEARCH_TIME));
                    // Texture and model are stored as read, so an absent cell becomes null without
                    // any error.
                    texture[level.getValue()] = data.get(UnitResearchField.TEXTURE);
                    model[level.getValue()] = data.get(UnitResearchField.MODEL);
                }
                catch (Exception ex) {
                    LOG.error("Problem reading in row in firedemonstats.tab for level: " + level, ex);
                }
            }
        }
    }
}
