/*
 * Reads trebuchetstats.tab once, when the class is first initialized, and spreads each tier's row
 * across parallel public arrays indexed by tier value. The table comes back as a map from Tier to
 * a map from DamageBuildingColumn to raw cell text. Numeric cells go through Integer.parseInt, the
 * TIME cell through ConfigParser.parseDuration, and texture and model cells are kept as strings. A
 * tier without a row leaves 0 or null in its slots, and bad rows are logged rather than thrown.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

import java.util.Map;

import org.apache.commons.logging.Log;

public class TrebuchetStats {
  private static final Log log = LogUtil.getCallerLog();

  /**
   * Upper bound of the table: its value sizes every array below and decides which missing rows get
   * logged.
   */
  private static final Tier maxLevel = Tier.TREBUCHET;

  /**
   * Sized maxLevel.getValue() + 1 so a tier's value indexes straight into it; with a value of 3
   * there are slots 0, 1, 2 and 3. Any caller can still overwrite elements of these public final
   * arrays.
   */
  public static final int[] damages = new int[maxLevel.getValue() + 1];
  public static final int[] hps     = new int[maxLevel.getValue() + 1];
  public static final int[] costs   = new int[maxLevel.getValue() + 1];
  public static final long[] times  = new long[maxLevel.getValue() + 1];
  public static final int[] exps    = new int[maxLevel.getValue() + 1];
  public static final String[] textures = new String[maxLevel.getValue() + 1];
  public static final String[] models   = new String[maxLevel.getValue() + 1];
  public static final int[] keepLevels = new int[maxLevel.getValue() + 1];
  public static final String[] groundTextures = new String[maxLevel.getValue() + 1];
  public static final String[] buildModels = new String[maxLevel.getValue() + 1];
  public static final String[] buildTextures = new String[maxLevel.getValue() + 1];
  public static final String[] buildGrounds = new String[maxLevel.getValue() + 1];

  static {
    // This load and the map lookups are outside the try, so an exception here aborts class
    // initialization and every later use of TrebuchetStats fails.
    Map<Tier, Map<DamageBuildingColumn, String>> cannonstats =
            ResourcePaths.loadTable(ResourcePaths.getPath(TrebuchetStats.class) + "trebuchetstats.tab", DamageBuildingColumn.class, Tier.class);
    for (Tier d : Tier.values()) {
      Map<DamageBuildingColumn, String> rawVals = cannonstats.get(d);
      if (rawVals == null) {
        // Missing rows are reported only for tiers whose value fits in the arrays.
        if (d.getValue() <= maxLevel.getValue()) {
          log.error("Missing row in trebuchetstats.tab for " + d);
        }
        continue;
      }
      // Assignments run in column order; if one throws, earlier fields of this tier stay set and
      // later ones stay 0 or null. A row for a tier above maxLevel fails on the first write with
      // ArrayIndexOutOfBoundsException.
      try {
        // An absent or non-numeric cell makes parseInt throw NumberFormatException.
        damages[d.getValue()]     = Integer.parseInt(rawVals.get(DamageBuildingColumn.DAMAGE));
        hps[d.getValue()]         = Integer.parseInt(rawVals.get(DamageBuildingColumn.HP));
        costs[d.getValue()]       = Integer.parseInt(rawVals.get(DamageBuildingColumn.COST));
        times[d.getValue()]       = ConfigParser.parseDuration(rawVals.get(DamageBuildingColumn.TIME));
        exps[d.getValue()]        = Integer.parseInt(rawVals.get(DamageBuildingColumn.EXP));
        // String cells are copied without validation, so an absent column yields null.
        textures[d.getValue()]    = rawVals.get(DamageBuildingColumn.TEXTURE);
        models[d.getValue()]      = rawVals.get(DamageBuildingColumn.MODEL);
        keepLevels[d.getValue()]  = Integer.parseInt(rawVals.get(DamageBuildingColumn.KEEP_LEVEL));
        groundTextures[d.getValue()] = rawVals.get(DamageBuildingColumn.GROUND_TEXTURE);
        buildModels[d.getValue()] = rawVals.get(DamageBuildingColumn.BUILD_MODEL);
        buildTextures[d.getValue()] = rawVals.get(DamageBuildingColumn.BUILD_TEXTURE);
        buildGrounds[d.getValue()] = rawVals.get(DamageBuildingColumn.BUILD_GROUND);
      } catch (Exception e) {
        // Catching per row lets the remaining tiers still load after one bad row.
        log.error("Problem reading in row in trebuchetstats.tab for level: " + d, e);
      }
    }
  }

}
