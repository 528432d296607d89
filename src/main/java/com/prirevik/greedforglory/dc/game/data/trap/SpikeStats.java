/*
 * Loads the per-level spike trap stats from spikestats.tab into parallel public arrays indexed by
 * tier value, which TrapStats reads by trap level. The static block runs once, when the class is
 * first used, and walks every Tier constant. It skips tiers above the spike maximum silently and
 * logs a missing row in range. Each present row is parsed in column order, so a failing row is
 * logged and keeps only the columns parsed before the failure.
 */
package com.prirevik.greedforglory.dc.game.data.trap;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

import java.util.Map;

import org.apache.commons.logging.Log;

public class SpikeStats {
    private static final Log LOG = LogUtil.getCallerLog();
    private static final Tier LEVELS = Tier.MAX_SPIKE_LEVEL;

    /**
     * Length is max level + 1, so the maximum tier value is a valid index; slots with no row
     * remain 0 or null.
     */
    public static final int[] researchCosts = new int[LEVELS.getValue() + 1];
    public static final int[] libraryLevels = new int[LEVELS.getValue() + 1];
    public static final long[] researchTimes = new long[LEVELS.getValue() + 1];
    public static final int[] refreshCosts = new int[LEVELS.getValue() + 1];
    public static final int[] xValues = new int[LEVELS.getValue() + 1];
    public static final String[] textures = new String[LEVELS.getValue() + 1];
    public static final String[] models = new String[LEVELS.getValue() + 1];

    static {
        Map<Tier, Map<BasicTrapStatKey, String>> table = ResourcePaths.loadTable(
                ResourcePaths.getPath(SpikeStats.class) + "spikestats.tab", BasicTrapStatKey.class, Tier.class);
        for (Tier t : Tier.values()) {
            Map<BasicTrapStatKey, String> row = table.get(t);
            if (row == null) {
                // Only tiers up to the spike maximum need a row; absence beyond it is not an
                // error.
                if (t.getValue() <= LEVELS.getValue())
                    LOG.error("Missing row in spikestats.tab for " + t);
                continue;
            }
            try {
                // A row for a tier past the arrays' end throws on this indexing and is caught and
                // logged below.
                researchCosts[t.getValue()] = Integer.parseInt(row.get(BasicTrapStatKey.RESEARCH_COST));
                libraryLevels[t.getValue()] = Integer.parseInt(row.get(BasicTrapStatKey.LIBRARY_LEVEL));
                researchTimes[t.getValue()] = ConfigParser.parseDuration(row.get(BasicTrapStatKey.RESEARCH_TIME));
                refreshCosts[t.getValue()] = Integer.parseInt(row.get(BasicTrapStatKey.REFRESH_COST));
                xValues[t.getValue()] = Integer.parseInt(row.get(BasicTrapStatKey.X));
                textures[t.getValue()] = row.get(BasicTrapStatKey.TEXTURE);
                models[t.getValue()] = row.get(BasicTrapStatKey.MODEL);
            } catch (Exception e) {
                LOG.error("Problem reading in row in spikestats.tab for level: " + t, e);
            }
        }
    }
}
