/*
 * Reads wizard stats for each tier from humanwizardstats.tab during static initialization. They go
 * into public arrays indexed by Tier.getValue(), each sized to reach Tier.WIZARD. Damage is parsed
 * as a float rather than an int, so fractional values survive. Missing or unparsable rows are
 * logged, and their slots stay 0 or null.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

public class HumanWizardStats {
    private static final Log log = LogUtil.getCallerLog();

    private static final Tier maxLevel = Tier.WIZARD;

    /**
     * Float storage lets a cell such as 2.5 load as 2.5. Integer.parseInt would reject it, as the
     * damage cell does in KnightStats.
     */
    public static final float[] damage = new float[maxLevel.getValue() + 1];
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final int[] trainingCost = new int[maxLevel.getValue() + 1];
    public static final int[] researchCost = new int[maxLevel.getValue() + 1];
    public static final int[] libraryLevel = new int[maxLevel.getValue() + 1];
    public static final long[] researchTime = new long[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];

    static {
        String basePath = ResourcePaths.getPath(HumanWizardStats.class);
        Map<Tier, Map<UnitCombatField, String>> unitStats = ResourcePaths.loadTable(basePath + "humanwizardstats.tab", UnitCombatField.class, Tier.class);
        for (Tier level : Tier.values()) {
            Map<UnitCombatField, String> levelStats = unitStats.get(level);
            if (levelStats == null) {
                // Only tiers up to WIZARD must have a row; a missing row for a higher tier is
                // skipped without a log entry.
                if (level.getValue() <= maxLevel.getValue())
                    log.error("Missing row in humanwizardstats.tab for " + level);
                continue;
            }
            // An empty or non-numeric cell makes its parse throw. The row's remaining assignments
            // are skipped, while fields assigned before it keep their values.
            try {
                damage[level.getValue()] = Float.parseFloat(levelStats.get(UnitCombatField.DAMAGE));
                hp[level.getValue()] = Integer.parseInt(levelStats.get(UnitCombatField.HP));
                trainingCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitCombatField.TRAINING_COST));
                researchCost[level.getValue()] = Integer.parseInt(levelStats.get(UnitCombatField.RESEARCH_COST));
                libraryLevel[level.getValue()] = Integer.parseInt(levelStats.get(UnitCombatField.LIBRARY_LEVEL));
                // The duration text is converted by ConfigParser into a long before storing.
                researchTime[level.getValue()] = ConfigParser
                        .parseDuration(levelStats.get(UnitCombatField.RESEARCH_TIME));
                texture[level.getValue()] = levelStats.get(UnitCombatField.TEXTURE);
                model[level.getValue()] = levelStats.get(UnitCombatField.MODEL);
            } catch (Exception e) {
                log.error("Problem reading in row in humanwizardstats.tab for level: " + level, e);
            }
        }
    }
}
