/*
 * Loads gold mine stats per level into parallel static arrays keyed by BoostedProducerColumn,
 * adding capacity, production and boost cost to the shared building columns. The static block
 * walks every tier, logs a missing row only when the tier is within maxLevel, and parses each
 * present row cell by cell. An exception in a row is caught and logged, so initialization
 * continues and that row keeps 0 or null from the failing cell on.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

/**
 * Per-level gold mine stats, read once from goldminestats.tab during class initialization and indexed by
 * Tier.getValue().
 */
public class GoldMineStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Bounds all arrays here at maxLevel.getValue() + 1 slots.
     */
    private static final Tier maxLevel = Tier.GOLD_MINE;
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    public static final long[] buildTime = new long[maxLevel.getValue() + 1];
    public static final int[] exp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final int[] keepLevel = new int[maxLevel.getValue() + 1];
    public static final int[] capacity = new int[maxLevel.getValue() + 1];
    public static final long[] productionRate = new long[maxLevel.getValue() + 1];
    public static final int[] production = new int[maxLevel.getValue() + 1];
    public static final int[] boostCost = new int[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildModel = new String[maxLevel.getValue() + 1];
    public static final String[] buildTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildGround = new String[maxLevel.getValue() + 1];

    static {
        Map<Tier, Map<BoostedProducerColumn, String>> table = ResourcePaths.loadTable(ResourcePaths.getPath(GoldMineStats.class) + "goldminestats.tab",
                BoostedProducerColumn.class, Tier.class);

        // Tiers above maxLevel are visited too; only a missing row at or below it is an error.
        for(Tier curLevel : Tier.values()) {
            Map<BoostedProducerColumn, String> row = table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in goldminestats.tab for " + curLevel);

            } else {
                // Order matters for partial rows: fields before a failing cell are kept, and those
                // after it stay at their defaults.
                try {
                    hp[curLevel.getValue()] = Integer.parseInt(row.get(BoostedProducerColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt(row.get(BoostedProducerColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration(row.get(BoostedProducerColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt(row.get(BoostedProducerColumn.EXP));
                    texture[curLevel.getValue()] = row.get(BoostedProducerColumn.TEXTURE);
                    model[curLevel.getValue()] = row.get(BoostedProducerColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt(row.get(BoostedProducerColumn.KEEP_LEVEL));
                    capacity[curLevel.getValue()] = Integer.parseInt(row.get(BoostedProducerColumn.CAPACITY));
                    // The PRODUCTION cell is read twice, once through ConfigParser.parseRate into
                    // the long productionRate and once through Integer.parseInt on the next line.
                    // The cell has to pass both; if parseInt throws, productionRate is already
                    // set, while production, boostCost and the asset names are left unset.
                    productionRate[curLevel.getValue()] = ConfigParser.parseRate(row.get(BoostedProducerColumn.PRODUCTION));
                    production[curLevel.getValue()] = Integer.parseInt(row.get(BoostedProducerColumn.PRODUCTION));
                    // Boost cost must be a plain integer, or the row stops here.
                    boostCost[curLevel.getValue()] = Integer.parseInt(row.get(BoostedProducerColumn.BOOST_COST));
                    groundTexture[curLevel.getValue()] = row.get(BoostedProducerColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = row.get(BoostedProducerColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = row.get(BoostedProducerColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = row.get(BoostedProducerColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in goldminestats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
