/*
 * Loads the per-level snap vines stats from snapvinesstats.tab into parallel public arrays indexed
 * by tier value. Besides the common trap columns, it keeps an affected texture and model per
 * level. TrapStats returns these only for snap vines and null for every other trap. The static
 * block runs once, on first use of the class, and parses each tier's row in column order. A
 * failing row is logged with only its earlier columns filled, and tiers without a row keep 0 or
 * null.
 */
package com.prirevik.greedforglory.dc.game.data.trap;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

import java.util.Map;

import org.apache.commons.logging.Log;

public class SnapVinesStats {
    private static final Log LOG = LogUtil.getCallerLog();
    private static final Tier LEVELS = Tier.MAX_SNAP_VINES_LEVEL;

    /**
     * Each array holds max level + 1 slots, so index 0 up to the maximum tier value is usable.
     */
    public static final int[] researchCosts = new int[LEVELS.getValue() + 1];
    public static final int[] libraryLevels = new int[LEVELS.getValue() + 1];
    public static final long[] researchTimes = new long[LEVELS.getValue() + 1];
    public static final int[] refreshCosts = new int[LEVELS.getValue() + 1];
    public static final int[] xValues = new int[LEVELS.getValue() + 1];
    public static final String[] textures = new String[LEVELS.getValue() + 1];
    public static final String[] models = new String[LEVELS.getValue() + 1];
    /**
     * Filled from the affected columns of the row; TrapStats reads these through its getters for
     * the affected texture and model.
     */
    public static final String[] affectedTextures = new String[LEVELS.getValue() + 1];
    public static final String[] affectedModels = new String[LEVELS.getValue() + 1];

    static {
        Map<Tier, Map<AffectedTrapStatKey, String>> table = ResourcePaths.loadTable(
                ResourcePaths.getPath(SnapVinesStats.class) + "snapvinesstats.tab", AffectedTrapStatKey.class,
                Tier.class);
        for (Tier t : Tier.values()) {
            Map<AffectedTrapStatKey, String> row = table.get(t);
            if (row == null) {
                // Missing rows above this trap's maximum are normal and not logged.
                if (t.getValue() <= LEVELS.getValue())
                    LOG.error("Missing row in snapvinesstats.tab for " + t);
                continue;
            }
            try {
                // A row for a tier beyond the arrays' length fails here and is logged by the catch
                // like a bad cell.
                researchCosts[t.getValue()] = Integer.parseInt(row.get(AffectedTrapStatKey.RESEARCH_COST));
                libraryLevels[t.getValue()] = Integer.parseInt(row.get(AffectedTrapStatKey.LIBRARY_LEVEL));
                researchTimes[t.getValue()] = ConfigParser.parseDuration(row.get(AffectedTrapStatKey.RESEARCH_TIME));
                refreshCosts[t.getValue()] = Integer.parseInt(row.get(AffectedTrapStatKey.REFRESH_COST));
                xValues[t.getValue()] = Integer.parseInt(row.get(AffectedTrapStatKey.X));
                textures[t.getValue()] = row.get(AffectedTrapStatKey.TEXTURE);
                models[t.getValue()] = row.get(AffectedTrapStatKey.MODEL);
                affectedTextures[t.getValue()] = row.get(AffectedTrapStatKey.AFFECTED_TEXTURE);
                affectedModels[t.getValue()] = row.get(AffectedTrapStatKey.AFFECTED_MODEL);
            } catch (Exception e) {
                LOG.error("Problem reading in row in snapvinesstats.tab for level: " + t, e);
            }
        }
    }
}
