/*
 * Loads per-tier trap shop stats from trapshopstats.tab once, in the static initializer, into
 * parallel public arrays indexed by tier value. ResourcePaths.loadTable yields rows keyed by Tier
 * with cells keyed by ResourceBuildingColumn, and each row found is parsed field by field into the
 * slot for its tier. Tiers with no row keep 0 or null in every array. Callers read the arrays
 * directly, and the first such read triggers the load.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

import java.util.Map;

import org.apache.commons.logging.Log;

public class TrapShopStats {
  private static final Log log = LogUtil.getCallerLog();

  private static final Tier maxLevel = Tier.TRAP_SHOP;

  /**
   * Each array has maxLevel.getValue() + 1 slots, so a tier's value is its own index and slot 0
   * exists; if that value were 4, slots 0 through 4 exist. final fixes only the array reference,
   * so any caller can still overwrite entries.
   */
  public static final int[] hps        = new int[maxLevel.getValue() + 1];
  public static final int[] costs      = new int[maxLevel.getValue() + 1];
  /**
   * Holds the results of ConfigParser.parseDuration, which is why this array alone is long.
   */
  public static final long[] times     = new long[maxLevel.getValue() + 1];
  public static final int[] exps       = new int[maxLevel.getValue() + 1];
  public static final String[] textures = new String[maxLevel.getValue() + 1];
  public static final String[] models   = new String[maxLevel.getValue() + 1];
  public static final int[] keepLevels = new int[maxLevel.getValue() + 1];
  public static final int[] capacities = new int[maxLevel.getValue() + 1];
  public static final String[] groundTextures = new String[maxLevel.getValue() + 1];
  public static final String[] buildModels = new String[maxLevel.getValue() + 1];
  public static final String[] buildTextures = new String[maxLevel.getValue() + 1];
  public static final String[] buildGrounds = new String[maxLevel.getValue() + 1];

  static {
    // The load and the row lookups sit outside the try below, so an exception here fails class
    // initialization and every later use of TrapShopStats fails too.
    Map<Tier, Map<ResourceBuildingColumn, String>> trapshopstats =
            ResourcePaths.loadTable(ResourcePaths.getPath(TrapShopStats.class) + "trapshopstats.tab", ResourceBuildingColumn.class, Tier.class);
    // Walks every Tier constant, not just trap shop ones, so rows are matched to slots purely by
    // getValue().
    for (Tier d : Tier.values()) {
      Map<ResourceBuildingColumn, String> rawVals = trapshopstats.get(d);
      if (rawVals == null) {
        // A missing row is reported only for tiers within 0..maxLevel; absent rows for higher
        // tiers are skipped without logging.
        if (d.getValue() <= maxLevel.getValue()) {
          log.error("Missing row in trapshopstats.tab for " + d);
        }
        continue;
      }
      // Fields are assigned in order, so a failure partway leaves the earlier columns of this tier
      // set and the rest at 0 or null. A row for a tier above maxLevel throws
      // ArrayIndexOutOfBoundsException on the first write, which the catch logs.
      try {
        // Integer.parseInt throws NumberFormatException on a blank, non-numeric or absent (null)
        // cell.
        hps[d.getValue()]   = Integer.parseInt(rawVals.get(ResourceBuildingColumn.HP));
        costs[d.getValue()] = Integer.parseInt(rawVals.get(ResourceBuildingColumn.COST));
        times[d.getValue()] = ConfigParser.parseDuration(rawVals.get(ResourceBuildingColumn.TIME));
        exps[d.getValue()]  = Integer.parseInt(rawVals.get(ResourceBuildingColumn.EXP));
        // String cells are stored as read with no check, so an absent column leaves null.
        textures[d.getValue()]  = rawVals.get(ResourceBuildingColumn.TEXTURE);
        models[d.getValue()]    = rawVals.get(ResourceBuildingColumn.MODEL);
        keepLevels[d.getValue()] = Integer.parseInt(rawVals.get(ResourceBuildingColumn.KEEP_LEVEL));
        capacities[d.getValue()] = Integer.parseInt(rawVals.get(ResourceBuildingColumn.CAPACITY));
        groundTextures[d.getValue()] = rawVals.get(ResourceBuildingColumn.GROUND_TEXTURE);
        buildModels[d.getValue()] = rawVals.get(ResourceBuildingColumn.BUILD_MODEL);
        buildTextures[d.getValue()] = rawVals.get(ResourceBuildingColumn.BUILD_TEXTURE);
        buildGrounds[d.getValue()] = rawVals.get(ResourceBuildingColumn.BUILD_GROUND);
      } catch (Exception e) {
        // Logging and continuing keeps one bad row from stopping the other tiers from loading.
        log.error("Problem reading in row in trapshopstats.tab for level: " + d, e);
      }
    }
  }

}
