/*
 * Loads the archer tower's per-level numbers and asset names into parallel static arrays the first
 * time the class is used. The static block reads the tab file into rows keyed by Tier and visits
 * every Tier. For each row it finds, it copies the row's cells into the arrays at index
 * Tier.getValue(). Callers index any array by a level's value. Slots whose row was missing or
 * failed to parse keep 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

/**
 * Per-level archer tower stats, read once from archertowerstats.tab during class initialization and indexed by
 * Tier.getValue().
 */
public class ArcherTowerStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Tier.ARCHER_TOWER's value is the highest level, so each array gets value + 1 slots and
     * levels index it directly from 0 to that value.
     */
    private static final Tier maxLevel = Tier.ARCHER_TOWER;
    public static final int[] damage = new int[maxLevel.getValue() + 1];
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    /**
     * Build durations go through ConfigParser.parseDuration rather than parseInt, so they are kept
     * as long.
     */
    public static final long[] buildTime = new long[maxLevel.getValue() + 1];
    public static final int[] exp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final int[] keepLevel = new int[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildModel = new String[maxLevel.getValue() + 1];
    public static final String[] buildTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildGround = new String[maxLevel.getValue() + 1];

    static {
        Map<Tier, Map<TrebuchetStatColumn, String>> table = ResourcePaths.loadTable(ResourcePaths.getPath(ArcherTowerStats.class) + "archertowerstats.tab",
                TrebuchetStatColumn.class, Tier.class);

        for(Tier curLevel : Tier.values()) {
            Map<TrebuchetStatColumn, String> row = table.get(curLevel);
            // Missing rows are only logged, and only for tiers within the array range; tiers above
            // maxLevel that have no row are passed over silently.
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in archertowerstats.tab for " + curLevel);

            } else {
                // Cells are stored in column order, so when one parse fails (a null or non-numeric
                // cell throws NumberFormatException) the fields already written for this level
                // stay and the rest keep 0 or null. A row for a tier above maxLevel throws on its
                // first store and is logged by this catch.
                try {
                    damage[curLevel.getValue()] = Integer.parseInt(row.get(TrebuchetStatColumn.DAMAGE));
                    hp[curLevel.getValue()] = Integer.parseInt(row.get(TrebuchetStatColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt(row.get(TrebuchetStatColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration(row.get(TrebuchetStatColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt(row.get(TrebuchetStatColumn.EXP));
                    texture[curLevel.getValue()] = row.get(TrebuchetStatColumn.TEXTURE);
                    model[curLevel.getValue()] = row.get(TrebuchetStatColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt(row.get(TrebuchetStatColumn.KEEP_LEVEL));
                    groundTexture[curLevel.getValue()] = row.get(TrebuchetStatColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = row.get(TrebuchetStatColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = row.get(TrebuchetStatColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = row.get(TrebuchetStatColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in archertowerstats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
