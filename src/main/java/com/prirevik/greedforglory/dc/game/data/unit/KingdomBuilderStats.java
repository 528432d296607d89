/*
 * Loads texture and model names for each tier from kingdombuilderstats.tab at class
 * initialization, with columns keyed by ProjectileAssetKey. It fills public arrays indexed by
 * Tier.getValue() up to Tier.KINGDOM_BUILDER; tiers without a row keep null.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.Tier;

public class KingdomBuilderStats {
    private static final Log log = LogUtil.getCallerLog();

    private static final Tier maxLevel = Tier.KINGDOM_BUILDER;

    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];

    static {
        String basePath = ResourcePaths.getPath(KingdomBuilderStats.class);
        Map<Tier, Map<ProjectileAssetKey, String>> unitStats = ResourcePaths.loadTable(
                basePath + "kingdombuilderstats.tab", ProjectileAssetKey.class, Tier.class);
        for (Tier level : Tier.values()) {
            Map<ProjectileAssetKey, String> levelStats = unitStats.get(level);
            if (levelStats == null) {
                // Missing rows are reported only for tiers that have a slot, that is, up to
                // KINGDOM_BUILDER.
                if (level.getValue() <= maxLevel.getValue())
                    log.error("Missing row in kingdombuilderstats.tab for " + level);
                continue;
            }
            // Both values are copied as raw text, so an absent column leaves null rather than
            // raising an error.
            try {
                texture[level.getValue()] = levelStats.get(ProjectileAssetKey.TEXTURE);
                model[level.getValue()] = levelStats.get(ProjectileAssetKey.MODEL);
            } catch (Exception e) {
                log.error("Problem reading in row in kingdombuilderstats.tab for level: " + level, e);
            }
        }
    }
}
