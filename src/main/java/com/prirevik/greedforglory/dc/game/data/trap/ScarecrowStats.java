/*
 * Loads the per-level scarecrow stats from scarecrowstats.tab into parallel public arrays indexed
 * by tier value, for TrapStats to read by level. Unlike the other trap tables it has lifespan and
 * fear duration columns instead of an X value. TrapStats serves the lifespan both as the
 * scarecrow's X value and through its own getter, and multiplies the fear duration by 1000. The
 * static block runs once on first use and parses each tier's row. A failed row is logged and keeps
 * only the columns parsed before the failure.
 */
package com.prirevik.greedforglory.dc.game.data.trap;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

import java.util.Map;

import org.apache.commons.logging.Log;

public class ScarecrowStats {
    private static final Log LOG = LogUtil.getCallerLog();
    private static final Tier LEVELS = Tier.MAX_SCARECROW_LEVEL;

    /**
     * Sized max level + 1 so the maximum tier value is itself a usable index; slots without a row
     * stay 0 or null.
     */
    public static final int[] researchCosts = new int[LEVELS.getValue() + 1];
    public static final int[] libraryLevels = new int[LEVELS.getValue() + 1];
    public static final long[] researchTimes = new long[LEVELS.getValue() + 1];
    public static final int[] refreshCosts = new int[LEVELS.getValue() + 1];
    public static final int[] lifespans = new int[LEVELS.getValue() + 1];
    public static final int[] fearDurations = new int[LEVELS.getValue() + 1];
    public static final String[] textures = new String[LEVELS.getValue() + 1];
    public static final String[] models = new String[LEVELS.getValue() + 1];

    static {
        Map<Tier, Map<ScarecrowStatKey, String>> table = ResourcePaths.loadTable(
                ResourcePaths.getPath(ScarecrowStats.class) + "scarecrowstats.tab", ScarecrowStatKey.class, Tier.class);
        for (Tier t : Tier.values()) {
            Map<ScarecrowStatKey, String> row = table.get(t);
            if (row == null) {
                // Rows are only expected up to the scarecrow maximum, so absence above it passes
                // silently.
                if (t.getValue() <= LEVELS.getValue())
                    LOG.error("Missing row in scarecrowstats.tab for " + t);
                continue;
            }
            try {
                // Any failure, including a row for a tier past the arrays' end, is caught below
                // and logged for this tier alone.
                researchCosts[t.getValue()] = Integer.parseInt(row.get(ScarecrowStatKey.RESEARCH_COST));
                libraryLevels[t.getValue()] = Integer.parseInt(row.get(ScarecrowStatKey.LIBRARY_LEVEL));
                researchTimes[t.getValue()] = ConfigParser.parseDuration(row.get(ScarecrowStatKey.RESEARCH_TIME));
                refreshCosts[t.getValue()] = Integer.parseInt(row.get(ScarecrowStatKey.REFRESH_COST));
                lifespans[t.getValue()] = Integer.parseInt(row.get(ScarecrowStatKey.LIFESPAN));
                fearDurations[t.getValue()] = Integer.parseInt(row.get(ScarecrowStatKey.FEAR_DURATION));
                textures[t.getValue()] = row.get(ScarecrowStatKey.TEXTURE);
                models[t.getValue()] = row.get(ScarecrowStatKey.MODEL);
            } catch (Exception e) {
                LOG.error("Problem reading in row in scarecrowstats.tab for level: " + t, e);
            }
        }
    }
}
