/*
 * Loads stone golem stats for each tier from stonegolemstats.tab at class initialization, with
 * columns keyed by UnitMetaField. It fills public arrays indexed by Tier.getValue() and sized to
 * reach Tier.STONE_GOLEM. The directory holding the table comes from ResourcePaths.getPath on
 * CaveTrollStats.class. Missing or unparsable rows are logged, and their slots stay 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

public class StoneGolemStats {
    private static final Log log = LogUtil.getCallerLog();

    /**
     * Gives every array getValue() + 1 slots and marks the highest tier whose missing row is
     * reported.
     */
    private static final Tier maxLevel = Tier.STONE_GOLEM;

    public static final int[] damage = new int[maxLevel.getValue() + 1];
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] trainingCost = new int[maxLevel.getValue() + 1];
    public static final int[] researchCost = new int[maxLevel.getValue() + 1];
    public static final int[] libraryLevel = new int[maxLevel.getValue() + 1];
    public static final long[] researchTime = new long[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];

    static {
        String basePath = ResourcePaths.getPath(CaveTrollStats.class);
        Map<Tier, Map<UnitMetaField, String>> unitStats = ResourcePaths.loadTable(basePath + "stonegolemstats.tab",
                UnitMetaField.class, Tier.class);
        for (Tier level : Tier.values()) {
            Map<UnitMetaField, String> levelStats = unitStats.get(level);
            if (levelStats == null) {
                // Tiers above STONE_GOLEM are not required, so their absence passes silently.
                if (level.getValue() <= maxLevel.getValue())
                    log.error("Missing row in stonegolemstats.tab for " + level);
                continue;
            }
            // One try covers the whole row: the first failing parse skips the remaining
            // assignments for this tier, while fields already set keep their values.
            try {
                damage[level.getValue()] = Integer.parseInt(levelStats.get(UnitMetaField.DAMAGE));
                hp[level.getValue()] = Integer.parseInt(levelStats.get(UnitMetaField.HP));
                trainingCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitMetaField.TRAINING_COST));
                researchCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitMetaField.RESEARCH_COST));
                libraryLevel[level.getValue()] = Integer.parseInt(levelStats.get(UnitMetaField.LIBRARY_LEVEL));
                // ConfigParser converts the duration text to a long; if it throws, texture and
                // model stay null for this tier.
                researchTime[level.getValue()] = ConfigParser
                        .parseDuration(levelStats.get(UnitMetaField.RESEARCH_TIME));
                texture[level.getValue()] = levelStats.get(UnitMetaField.TEXTURE);
                model[level.getValue()] = levelStats.get(UnitMetaField.MODEL);
            } catch (Exception e) {
                log.error("Problem reading in row in stonegolemstats.tab for level: " + level, e);
            }
        }
    }
}
