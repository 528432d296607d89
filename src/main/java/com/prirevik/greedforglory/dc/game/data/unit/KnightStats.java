/*
 * Loads knight stats for each tier from knightstats.tab at class initialization, with columns
 * keyed by UnitEconomyField. It stores them in public arrays indexed by Tier.getValue() and sized
 * to reach Tier.KNIGHT. Rows that are missing or fail to parse are logged, and their slots keep 0
 * or null.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

public class KnightStats {
    private static final Log log = LogUtil.getCallerLog();
    /**
     * Sets both the array length, getValue() + 1, and the cutoff above which missing rows go
     * unreported.
     */
    private static final Tier maxLevel = Tier.KNIGHT;

    public static final int[] damage = new int[maxLevel.getValue() + 1];
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] trainingCost = new int[maxLevel.getValue() + 1];
    public static final int[] researchCost = new int[maxLevel.getValue() + 1];
    public static final int[] libraryLevel = new int[maxLevel.getValue() + 1];
    public static final long[] researchTime = new long[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];

    static {
        String basePath = ResourcePaths.getPath(KnightStats.class);
        Map<Tier, Map<UnitEconomyField, String>> unitStats = ResourcePaths.loadTable(basePath + "knightstats.tab",
                UnitEconomyField.class, Tier.class);
        for (Tier level : Tier.values()) {
            Map<UnitEconomyField, String> levelStats = unitStats.get(level);
            if (levelStats == null) {
                // A tier above KNIGHT has no slot, so its missing row is ignored.
                if (level.getValue() <= maxLevel.getValue())
                    log.error("Missing row in knightstats.tab for " + level);
                continue;
            }
            try {
                // Damage is read with Integer.parseInt, so a cell like 2.5 or an empty one throws.
                // That aborts the row and leaves damage and every later field of that tier at 0 or
                // null.
                damage[level.getValue()] = Integer.parseInt(levelStats.get(UnitEconomyField.DAMAGE));
                hp[level.getValue()] = Integer.parseInt(levelStats.get(UnitEconomyField.HP));
                trainingCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitEconomyField.TRAINING_COST));
                researchCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitEconomyField.RESEARCH_COST));
                libraryLevel[level.getValue()] = Integer.parseInt(levelStats.get(UnitEconomyField.LIBRARY_LEVEL));
                // ConfigParser turns the duration text into a long; if that fails, texture and
                // model for this tier stay null.
                researchTime[level.getValue()] = ConfigParser
                        .parseDuration(levelStats.get(UnitEconomyField.RESEARCH_TIME));
                texture[level.getValue()] = levelStats.get(UnitEconomyField.TEXTURE);
                model[level.getValue()] = levelStats.get(UnitEconomyField.MODEL);
            } catch (Exception e) {
                log.error("Problem reading in row in knightstats.tab for level: " + level, e);
            }
        }
    }
}
