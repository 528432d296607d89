/*
 * Populates parallel public arrays with per-tier war camp stats, read once from warcampstats.tab
 * during static initialization. loadTable returns rows keyed by Tier and cells keyed by
 * HousingColumn. The loop parses each row found into the slot at the tier's value, using parseInt
 * for integer cells, parseDuration for the TIME cell and raw strings for textures and models.
 * Tiers without a row leave 0 or null, and a malformed row is logged and skipped.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

import java.util.Map;

import org.apache.commons.logging.Log;

public class WarCampStats {
  private static final Log log = LogUtil.getCallerLog();

  private static final Tier maxLevel = Tier.WAR_CAMP;

  /**
   * Arrays have maxLevel.getValue() + 1 slots, indexed by tier value from 0; if Tier.WAR_CAMP had
   * value 6 there would be seven. Despite final, any caller can write to the contents.
   */
  public static final int[] hps        = new int[maxLevel.getValue() + 1];
  public static final int[] costs      = new int[maxLevel.getValue() + 1];
  public static final long[] times     = new long[maxLevel.getValue() + 1];
  public static final int[] exps       = new int[maxLevel.getValue() + 1];
  public static final String[] textures = new String[maxLevel.getValue() + 1];
  public static final String[] models   = new String[maxLevel.getValue() + 1];
  public static final int[] keepLevels = new int[maxLevel.getValue() + 1];

  /**
   * Filled from the CAPACITY cell with parseInt, like the other integer columns.
   */
  public static final int[] capacities = new int[maxLevel.getValue() + 1];
  public static final String[] groundTextures = new String[maxLevel.getValue() + 1];
  public static final String[] buildModels = new String[maxLevel.getValue() + 1];
  public static final String[] buildTextures = new String[maxLevel.getValue() + 1];
  public static final String[] buildGrounds = new String[maxLevel.getValue() + 1];

  static {
    // The load and the lookups are outside the try, so an exception here stops WarCampStats from
    // initializing at all.
    Map<Tier, Map<HousingColumn, String>> buildstats =
            ResourcePaths.loadTable(ResourcePaths.getPath(WarCampStats.class) + "warcampstats.tab", HousingColumn.class, Tier.class);
    for (Tier d : Tier.values()) {
      Map<HousingColumn, String> rawVals = buildstats.get(d);
      if (rawVals == null) {
        // Only tiers that have a slot are reported as missing.
        if (d.getValue() <= maxLevel.getValue()) {
          log.error("Missing row in warcampstats.tab for " + d);
        }
        continue;
      }
      // Columns are assigned in order; a failure midway keeps the earlier values for this tier and
      // leaves the rest at defaults. Rows for tiers above maxLevel throw
      // ArrayIndexOutOfBoundsException on the first write.
      try {
        // A null or non-numeric cell throws NumberFormatException from parseInt.
        hps[d.getValue()]   = Integer.parseInt(rawVals.get(HousingColumn.HP));
        costs[d.getValue()] = Integer.parseInt(rawVals.get(HousingColumn.COST));
        times[d.getValue()] = ConfigParser.parseDuration(rawVals.get(HousingColumn.TIME));
        exps[d.getValue()]  = Integer.parseInt(rawVals.get(HousingColumn.EXP));
        // String columns are stored unchecked and become null if absent.
        textures[d.getValue()]  = rawVals.get(HousingColumn.TEXTURE);
        models[d.getValue()]    = rawVals.get(HousingColumn.MODEL);
        keepLevels[d.getValue()] = Integer.parseInt(rawVals.get(HousingColumn.KEEP_LEVEL));
        capacities[d.getValue()] = Integer.parseInt(rawVals.get(HousingColumn.CAPACITY));
        groundTextures[d.getValue()] = rawVals.get(HousingColumn.GROUND_TEXTURE);
        buildModels[d.getValue()] = rawVals.get(HousingColumn.BUILD_MODEL);
        buildTextures[d.getValue()] = rawVals.get(HousingColumn.BUILD_TEXTURE);
        buildGrounds[d.getValue()] = rawVals.get(HousingColumn.BUILD_GROUND);
      } catch (Exception e) {
        // The per-row catch keeps one bad row from blocking the remaining tiers.
        log.error("Problem reading in row in warcampstats.tab for level: " + d, e);
      }
    }
  }

}
