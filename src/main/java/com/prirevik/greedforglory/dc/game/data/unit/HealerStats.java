/*
 * Loads healer stats for each tier from healerstats.tab once, when the class is first initialized.
 * The values go into public parallel arrays indexed by a tier's numeric value, and callers read
 * them directly, e.g. hp[tier.getValue()]. A missing or unparsable row is logged, and its slots
 * keep the array defaults of 0 for numbers and null for strings.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

public class HealerStats {
    private static final Log log = LogUtil.getCallerLog();

    /**
     * Highest tier this table covers. Every array below has maxLevel.getValue() + 1 slots so this
     * tier's index fits, and only tiers up to it are reported when their row is absent.
     */
    private static final Tier maxLevel = Tier.HEALER;

    public static final int[] heal = new int[maxLevel.getValue() + 1];
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] trainingCost = new int[maxLevel.getValue() + 1];
    public static final int[] researchCost = new int[maxLevel.getValue() + 1];
    public static final int[] libraryLevel = new int[maxLevel.getValue() + 1];
    public static final long[] researchTime = new long[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];

    static {
        String basePath = ResourcePaths.getPath(HealerStats.class);
        Map<Tier, Map<UnitHealField, String>> unitStats = ResourcePaths.loadTable(basePath + "healerstats.tab", UnitHealField.class, Tier.class);
        for (Tier level : Tier.values()) {
            Map<UnitHealField, String> levelStats = unitStats.get(level);
            if (levelStats == null) {
                // Tiers above maxLevel have no slot here, so their absence is expected and not
                // logged.
                if (level.getValue() <= maxLevel.getValue())
                    log.error("Missing row in healerstats.tab for " + level);
                continue;
            }
            // Fields are assigned in order inside one try per row. A bad cell stops only the rest
            // of that row: earlier fields keep their parsed values and later ones stay at their
            // defaults. A row for a tier beyond maxLevel would index past the array end, and that
            // exception is caught and logged the same way.
            try {
                heal[level.getValue()] = Integer.parseInt(levelStats.get(UnitHealField.HEAL));
                hp[level.getValue()] = Integer.parseInt(levelStats.get(UnitHealField.HP));
                trainingCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitHealField.TRAINING_COST));
                researchCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitHealField.RESEARCH_COST));
                libraryLevel[level.getValue()] = Integer.parseInt(levelStats.get(UnitHealField.LIBRARY_LEVEL));
                researchTime[level.getValue()] = ConfigParser.parseDuration(levelStats.get(UnitHealField.RESEARCH_TIME));
                texture[level.getValue()] = levelStats.get(UnitHealField.TEXTURE);
                model[level.getValue()] = levelStats.get(UnitHealField.MODEL);
            } catch (Exception e) {
                log.error("Problem reading in row in healerstats.tab for level: " + level, e);
            }
        }
    }
}
