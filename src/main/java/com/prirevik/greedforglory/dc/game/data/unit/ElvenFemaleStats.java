/*
 * Loads only texture and model names for the elven female, per tier, from elvenfemalestats.tab
 * when the class initialises. Each present row's two cells are copied as strings into the slot for
 * its tier value; nothing is parsed, so an empty cell just leaves null. Missing rows up to
 * maxLevel are logged.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.Tier;

/**
 * Data wrapper for the stats of the ElvenFemale.
 */
public class ElvenFemaleStats {

    private static final Log LOG = LogUtil.getCallerLog();
    /**
     * Arrays span indexes 0 through Tier.VILLAGER's value, so they have that value plus one slots.
     */
    private static final Tier maxLevel = Tier.VILLAGER;
    public static final String[] texture;
    public static final String[] model;

    static {
        final Map<Tier, Map<UnitAssetKey, String>> rawData = ResourcePaths.loadTable(ResourcePaths.getPath(ElvenFemaleStats.class) + "elvenfemalestats.tab",
                UnitAssetKey.class, Tier.class);
        texture = new String[maxLevel.getValue() + 1];
        model = new String[maxLevel.getValue() + 1];
        for (Tier level : Tier.values()) {
            Map<UnitAssetKey, String> data = rawData.get(level);
            // Absence counts only up to maxLevel; tiers above it without a row are skipped.
            if (data == null && level.getValue() <= maxLevel.getValue()) {
                LOG.error("Missing row in elvenfemalestats.tab for " + level);
            }
            else if (data != null) {
                // No numeric parsing here, so the main failure left is a row for a tier above
                // maxLevel, whose store goes out of range and is logged by the catch.
                try {
                    texture[level.getValue()] = data.get(UnitAssetKey.TEXTURE);
                    model[level.getValue()] = data.get(UnitAssetKey.MODEL);
                }
                catch (Exception ex) {
                    LOG.error("Problem reading in row in elvenfemalestats.tab for level: " + level, ex);
                }
            }
        }
    }
}
