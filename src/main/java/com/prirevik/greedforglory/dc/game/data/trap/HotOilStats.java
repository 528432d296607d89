/*
 * Loads the per-level hot oil trap stats from hotoilstats.tab into parallel public arrays indexed
 * by tier value, which TrapStats reads by level. The static block runs once, on first use of the
 * class, and walks every Tier constant. It parses each present row's costs, library level,
 * duration and X value, and copies texture and model strings as they are. A failed row is logged
 * and left partly filled in the columns parsed before the failure, and any slot with no row keeps
 * the default 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.trap;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

import java.util.Map;

import org.apache.commons.logging.Log;

public class HotOilStats {
    private static final Log LOG = LogUtil.getCallerLog();
    private static final Tier LEVELS = Tier.MAX_HOT_OIL_LEVEL;

    /**
     * Each array has max level + 1 slots, so the maximum tier value itself is a valid index.
     */
    public static final int[] researchCosts = new int[LEVELS.getValue() + 1];
    public static final int[] libraryLevels = new int[LEVELS.getValue() + 1];
    public static final long[] researchTimes = new long[LEVELS.getValue() + 1];
    public static final int[] refreshCosts = new int[LEVELS.getValue() + 1];
    public static final int[] xValues = new int[LEVELS.getValue() + 1];
    public static final String[] textures = new String[LEVELS.getValue() + 1];
    public static final String[] models = new String[LEVELS.getValue() + 1];

    static {
        Map<Tier, Map<TrapStatColumn, String>> table = ResourcePaths.loadTable(
                ResourcePaths.getPath(HotOilStats.class) + "hotoilstats.tab", TrapStatColumn.class, Tier.class);
        for (Tier t : Tier.values()) {
            Map<TrapStatColumn, String> row = table.get(t);
            if (row == null) {
                // Tiers above this trap's maximum are expected to have no row, so only a missing
                // row within range is logged.
                if (t.getValue() <= LEVELS.getValue())
                    LOG.error("Missing row in hotoilstats.tab for " + t);
                continue;
            }
            try {
                // A row for a tier above the maximum would index past the arrays; the catch below
                // logs that as a row problem.
                researchCosts[t.getValue()] = Integer.parseInt(row.get(TrapStatColumn.RESEARCH_COST));
                libraryLevels[t.getValue()] = Integer.parseInt(row.get(TrapStatColumn.LIBRARY_LEVEL));
                researchTimes[t.getValue()] = ConfigParser.parseDuration(row.get(TrapStatColumn.RESEARCH_TIME));
                refreshCosts[t.getValue()] = Integer.parseInt(row.get(TrapStatColumn.REFRESH_COST));
                xValues[t.getValue()] = Integer.parseInt(row.get(TrapStatColumn.X));
                textures[t.getValue()] = row.get(TrapStatColumn.TEXTURE);
                models[t.getValue()] = row.get(TrapStatColumn.MODEL);
            } catch (Exception e) {
                LOG.error("Problem reading in row in hotoilstats.tab for level: " + t, e);
            }
        }
    }
}
