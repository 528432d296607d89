/*
 * Reads builder's hut HP, cost and three asset names per level into parallel static arrays that
 * share one level index. Each row that fails to parse is logged, and its later slots keep their
 * defaults.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

/**
 * Per-level builder's hut stats, read once from buildershutstats.tab during class initialization and indexed by
 * Tier.getValue().
 */
public class BuildersHutStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * The arrays get maxLevel.getValue() + 1 slots, so FIVE's value is the highest index they
     * accept.
     */
    private static final Tier maxLevel = Tier.FIVE;
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];

    static {
        Map<Tier, Map<BasicStatColumn, String>> table = ResourcePaths.loadTable(ResourcePaths.getPath(BuildersHutStats.class) + "buildershutstats.tab",
                BasicStatColumn.class, Tier.class);

        for(Tier curLevel : Tier.values()) {
            Map<BasicStatColumn, String> row = table.get(curLevel);
            // Logged only when the tier fits the arrays; tiers above maxLevel without rows are
            // skipped.
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in buildershutstats.tab for " + curLevel);

            } else {
                // Integer.parseInt throws on a null or non-numeric cell. Because HP is parsed
                // first, a bad HP cell leaves that whole row at 0 and null.
                try {
                    hp[curLevel.getValue()] = Integer.parseInt(row.get(BasicStatColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt(row.get(BasicStatColumn.COST));
                    texture[curLevel.getValue()] = row.get(BasicStatColumn.TEXTURE);
                    model[curLevel.getValue()] = row.get(BasicStatColumn.MODEL);
                    groundTexture[curLevel.getValue()] = row.get(BasicStatColumn.GROUND_TEXTURE);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in buildershutstats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
