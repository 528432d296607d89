/*
 * Loads only texture and model names for each tier from humanworkerstats.tab at class
 * initialization. It stores them in public arrays indexed by Tier.getValue(), sized up to
 * Tier.BUILDER.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.Tier;

public class HumanWorkerStats {
    private static final Log log = LogUtil.getCallerLog();

    private static final Tier maxLevel = Tier.BUILDER;

    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];

    static {
        String basePath = ResourcePaths.getPath(HumanWorkerStats.class);
        Map<Tier, Map<BuildingAssetKey, String>> unitStats = ResourcePaths.loadTable(
                basePath + "humanworkerstats.tab", BuildingAssetKey.class, Tier.class);
        for (Tier level : Tier.values()) {
            Map<BuildingAssetKey, String> levelStats = unitStats.get(level);
            if (levelStats == null) {
                // Rows for tiers above BUILDER are optional, so only missing rows at or below it
                // are logged.
                if (level.getValue() <= maxLevel.getValue())
                    log.error("Missing row in humanworkerstats.tab for " + level);
                continue;
            }
            // Nothing is parsed, so an absent column just stores null instead of throwing.
            try {
                texture[level.getValue()] = levelStats.get(BuildingAssetKey.TEXTURE);
                model[level.getValue()] = levelStats.get(BuildingAssetKey.MODEL);
            } catch (Exception e) {
                log.error("Problem reading in row in humanworkerstats.tab for level: " + level, e);
            }
        }
    }
}
