/*
 * Loads texture and model names for each tier from orcstats.tab at class initialization, with
 * columns keyed by EffectAssetKey. It fills public arrays indexed by Tier.getValue() up to
 * Tier.ORC; tiers without a row keep null.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.data.Tier;

public class OrcStats {
    private static final Log log = LogUtil.getCallerLog();

    private static final Tier maxLevel = Tier.ORC;

    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];

    static {
        String basePath = ResourcePaths.getPath(OrcStats.class);
        Map<Tier, Map<EffectAssetKey, String>> unitStats = ResourcePaths.loadTable(
                basePath + "orcstats.tab", EffectAssetKey.class, Tier.class);
        for (Tier level : Tier.values()) {
            Map<EffectAssetKey, String> levelStats = unitStats.get(level);
            if (levelStats == null) {
                // Only tiers that fit in the arrays, up to ORC, are expected to have a row.
                if (level.getValue() <= maxLevel.getValue())
                    log.error("Missing row in orcstats.tab for " + level);
                continue;
            }
            // Values are stored as raw text with no parsing, so an absent column yields null
            // rather than an exception.
            try {
                texture[level.getValue()] = levelStats.get(EffectAssetKey.TEXTURE);
                model[level.getValue()] = levelStats.get(EffectAssetKey.MODEL);
            } catch (Exception e) {
                log.error("Problem reading in row in orcstats.tab for level: " + level, e);
            }
        }
    }
}
