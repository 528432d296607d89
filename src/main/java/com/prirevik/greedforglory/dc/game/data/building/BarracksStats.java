/*
 * Loads barracks stats into parallel arrays, one per column, so a level's values share one index
 * across all of them. The static block copies each row's cells into the slots for its tier,
 * parsing numbers as int and the time cell through ConfigParser.parseDuration. Failures are logged
 * per row, not thrown, so class initialization still finishes and a bad row leaves its slots at 0
 * or null.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

/**
 * Per-level barracks stats, read once from barracksstats.tab during class initialization and indexed by
 * Tier.getValue().
 */
public class BarracksStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Bounds every array below: each has maxLevel.getValue() + 1 slots, so that value itself is a
     * valid index.
     */
    private static final Tier maxLevel = Tier.BARRACKS;
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] cost = new int[maxLevel.getValue() + 1];
    public static final long[] buildTime = new long[maxLevel.getValue() + 1];
    public static final int[] exp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final int[] keepLevel = new int[maxLevel.getValue() + 1];
    public static final int[] unitQueue = new int[maxLevel.getValue() + 1];
    public static final UnitType[] unlockedUnit = new UnitType[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildModel = new String[maxLevel.getValue() + 1];
    public static final String[] buildTexture = new String[maxLevel.getValue() + 1];
    public static final String[] buildGround = new String[maxLevel.getValue() + 1];

    static {
        Map<Tier, Map<BarracksStatColumn, String>> table = ResourcePaths.loadTable(ResourcePaths.getPath(BarracksStats.class) + "barracksstats.tab",
                BarracksStatColumn.class, Tier.class);

        // Walks every Tier constant, so a missing row is reported only for tiers the arrays can
        // hold, and tiers above maxLevel with no row pass silently.
        for(Tier curLevel : Tier.values()) {
            Map<BarracksStatColumn, String> row = table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in barracksstats.tab for " + curLevel);

            } else {
                // Stores run in order, so if one cell fails, the fields set before it keep their
                // values and the rest stay at 0 or null. A row for a tier above maxLevel fails at
                // the first store with an out-of-range index and lands in this catch too.
                try {
                    hp[curLevel.getValue()] = Integer.parseInt(row.get(BarracksStatColumn.HP));
                    cost[curLevel.getValue()] = Integer.parseInt(row.get(BarracksStatColumn.COST));
                    buildTime[curLevel.getValue()] = ConfigParser.parseDuration(row.get(BarracksStatColumn.TIME));
                    exp[curLevel.getValue()] = Integer.parseInt(row.get(BarracksStatColumn.EXP));
                    texture[curLevel.getValue()] = row.get(BarracksStatColumn.TEXTURE);
                    model[curLevel.getValue()] = row.get(BarracksStatColumn.MODEL);
                    keepLevel[curLevel.getValue()] = Integer.parseInt(row.get(BarracksStatColumn.KEEP_LEVEL));
                    unitQueue[curLevel.getValue()] = Integer.parseInt(row.get(BarracksStatColumn.UNIT_QUEUE));
                    // The cell must be the exact name of a UnitType constant; a missing or unknown
                    // name throws.
                    unlockedUnit[curLevel.getValue()] = UnitType.valueOf(row.get(BarracksStatColumn.UNLOCKED_UNIT));
                    groundTexture[curLevel.getValue()] = row.get(BarracksStatColumn.GROUND_TEXTURE);
                    buildModel[curLevel.getValue()] = row.get(BarracksStatColumn.BUILD_MODEL);
                    buildTexture[curLevel.getValue()] = row.get(BarracksStatColumn.BUILD_TEXTURE);
                    buildGround[curLevel.getValue()] = row.get(BarracksStatColumn.BUILD_GROUND);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in barracksstats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
