/*
 * Loads phantom stats for each tier from phantomstats.tab at class initialization, with columns
 * keyed by UnitProgressField. It fills public arrays indexed by Tier.getValue() and sized to reach
 * Tier.PHANTOM. A missing or unparsable row is logged, and the affected slots stay 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

public class PhantomStats {
    private static final Log log = LogUtil.getCallerLog();

    /**
     * Determines the array length, getValue() + 1, and which tiers must have a row.
     */
    private static final Tier maxLevel = Tier.PHANTOM;

    public static final int[] damage = new int[maxLevel.getValue() + 1];
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] trainingCost = new int[maxLevel.getValue() + 1];
    public static final int[] researchCost = new int[maxLevel.getValue() + 1];
    public static final int[] libraryLevel = new int[maxLevel.getValue() + 1];
    public static final long[] researchTime = new long[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];

    static {
        String basePath = ResourcePaths.getPath(PhantomStats.class);
        Map<Tier, Map<UnitProgressField, String>> unitStats = ResourcePaths.loadTable(basePath + "phantomstats.tab",
                UnitProgressField.class, Tier.class);
        for (Tier level : Tier.values()) {
            Map<UnitProgressField, String> levelStats = unitStats.get(level);
            if (levelStats == null) {
                // A tier beyond PHANTOM has no slot, so its missing row is not logged.
                if (level.getValue() <= maxLevel.getValue())
                    log.error("Missing row in phantomstats.tab for " + level);
                continue;
            }
            // Fields are filled in order within one try. If one parse fails, every field after it
            // in that row keeps its default, while fields before it keep the parsed values.
            try {
                damage[level.getValue()] = Integer.parseInt(levelStats.get(UnitProgressField.DAMAGE));
                hp[level.getValue()] = Integer.parseInt(levelStats.get(UnitProgressField.HP));
                trainingCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitProgressField.TRAINING_COST));
                researchCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitProgressField.RESEARCH_COST));
                libraryLevel[level.getValue()] = Integer.parseInt(levelStats.get(UnitProgressField.LIBRARY_LEVEL));
                // The duration text becomes a long through ConfigParser.
                researchTime[level.getValue()] = ConfigParser
                        .parseDuration(levelStats.get(UnitProgressField.RESEARCH_TIME));
                texture[level.getValue()] = levelStats.get(UnitProgressField.TEXTURE);
                model[level.getValue()] = levelStats.get(UnitProgressField.MODEL);
            } catch (Exception e) {
                log.error("Problem reading in row in phantomstats.tab for level: " + level, e);
            }
        }
    }
}
