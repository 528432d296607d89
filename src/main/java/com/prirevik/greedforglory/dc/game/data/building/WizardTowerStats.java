/*
 * Parses wizardtowerstats.tab a single time in the static initializer, copying each tier's row
 * into parallel public arrays at the index given by the tier's value. Rows are keyed by Tier, and
 * cells by WizardTowerStatColumn. Integer columns use parseInt, TIME uses
 * ConfigParser.parseDuration, and texture and model columns are kept as text. A tier with no row
 * leaves 0 or null in every array, and a row that fails is logged and skipped.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.ConfigParser;
import com.prirevik.greedforglory.dc.game.data.Tier;

import java.util.Map;

import org.apache.commons.logging.Log;

public class WizardTowerStats {
  private static final Log log = LogUtil.getCallerLog();

  /**
   * Sets the highest tier value the arrays can hold, and so which missing rows count as errors.
   */
  private static final Tier maxLevel = Tier.WIZARD_SPIRE;

  /**
   * Arrays are sized maxLevel.getValue() + 1 so tier values index them from 0 directly; a value of
   * 5 gives six slots. final stops reassignment of the array, not writes to its elements.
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
    // Loading and lookup happen outside the try, so an exception here fails class initialization
    // and every later use of WizardTowerStats.
    Map<Tier, Map<WizardTowerStatColumn, String>> displays =
            ResourcePaths.loadTable(ResourcePaths.getPath(WizardTowerStats.class) + "wizardtowerstats.tab", WizardTowerStatColumn.class, Tier.class);
    for (Tier d : Tier.values()) {
      Map<WizardTowerStatColumn, String> rawVals = displays.get(d);
      if (rawVals == null) {
        // An error is logged only when the missing tier would have had a slot.
        if (d.getValue() <= maxLevel.getValue()) {
          log.error("Missing row in wizardtowerstats.tab for " + d);
        }
        continue;
      }
      // The order of the writes matters: a failure midway leaves this tier's earlier columns
      // filled and later ones at 0 or null. A row for a tier above maxLevel throws
      // ArrayIndexOutOfBoundsException on the first write.
      try {
        // A null or non-numeric cell makes parseInt throw NumberFormatException.
        damages[d.getValue()]     = Integer.parseInt(rawVals.get(WizardTowerStatColumn.DAMAGE));
        hps[d.getValue()]         = Integer.parseInt(rawVals.get(WizardTowerStatColumn.HP));
        costs[d.getValue()]       = Integer.parseInt(rawVals.get(WizardTowerStatColumn.COST));
        times[d.getValue()]       = ConfigParser.parseDuration(rawVals.get(WizardTowerStatColumn.TIME));
        exps[d.getValue()]        = Integer.parseInt(rawVals.get(WizardTowerStatColumn.EXP));
        // Text cells are stored as given, and an absent column yields null.
        textures[d.getValue()]    = rawVals.get(WizardTowerStatColumn.TEXTURE);
        models[d.getValue()]      = rawVals.get(WizardTowerStatColumn.MODEL);
        keepLevels[d.getValue()]  = Integer.parseInt(rawVals.get(WizardTowerStatColumn.KEEP_LEVEL));
        groundTextures[d.getValue()] = rawVals.get(WizardTowerStatColumn.GROUND_TEXTURE);
        buildModels[d.getValue()] = rawVals.get(WizardTowerStatColumn.BUILD_MODEL);
        buildTextures[d.getValue()] = rawVals.get(WizardTowerStatColumn.BUILD_TEXTURE);
        buildGrounds[d.getValue()] = rawVals.get(WizardTowerStatColumn.BUILD_GROUND);
      } catch (Exception e) {
        // The row-level catch means one bad row does not stop the remaining tiers from loading.
        log.error("Problem reading in row in wizardtowerstats.tab for level: " + d, e);
      }
    }
  }

}
