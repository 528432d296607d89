/*
 * Loads the ballista's per-level numbers and asset names into parallel static arrays when the
 * class is first initialized. The static block reads the tab file into rows keyed by Tier and
 * visits every Tier. Each row it finds is written into the arrays at index Tier.getValue(). Levels
 * with no row or a failed parse keep 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

/**
 * Per-level ballista stats, read once from ballistastats.tab during class initialization and indexed by
 * Tier.getValue().
 */
public class BallistaStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Tier.BALLISTA's value is the top level, so each array has value + 1 slots covering indices 0
     * through that value.
     */
    private static final Tier maxLevel = Tier.BALLISTA;
    public static final int[] damage = new int[maxLevel.getValue() + 1];
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    public static final long[] buildTime = new long[maxLevel.getValue() + 1];
    public static final int[] exp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final int[] keepLevel = new int[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];

    static {
        Map<Tier, Map<SimpleDefenseColumn, String>> table = ResourcePaths.loadTable(ResourcePaths.getPath(BallistaStats.class) + "ballistastats.tab",
                SimpleDefenseColumn.class, Tier.class);

        for(Tier curLevel : Tier.values()) {
            Map<SimpleDefenseColumn, String> row = table.get(curLevel);
            // Only tiers inside the array range are reported as missing; absent rows above the top
            // level are skipped without a log.
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in ballistastats.tab for " + curLevel);

            } else {
                // Cells are copied in column order, so when one fails to parse, the earlier fields
                // of this level stay set and later ones keep their defaults. A row for a tier
                // beyond maxLevel throws on the first store and ends up in this catch.
                try {
                    damage[curLevel.getValue()] = Integer.parseInt(row.get(SimpleDefenseColumn.DAMAGE));
                    hp[curLevel.getValue()] = Integer.parseInt(row.get(SimpleDefenseColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt(row.get(SimpleDefenseColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration(row.get(SimpleDefenseColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt(row.get(SimpleDefenseColumn.EXP));
                    texture[curLevel.getValue()] = row.get(SimpleDefenseColumn.TEXTURE);
                    model[curLevel.getValue()] = row.get(SimpleDefenseColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt(row.get(SimpleDefenseColumn.KEEP_LEVEL));
                    groundTexture[curLevel.getValue()] = row.get(SimpleDefenseColumn.GROUND_TEXTURE);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in ballistastats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
