/*
 * Loads wallstats.tab into parallel public arrays, one slot per tier value up to Tier.WALL, in the
 * static initializer. Rows are keyed by Tier and cells by ConnectorColumn. Unlike the other stat
 * tables here, it has no time or experience columns, and it adds three connector columns stored as
 * plain strings. Unfilled tiers keep 0 or null. Two static getters read the connector texture and
 * model arrays, and the rest are read directly.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import com.prirevik.common.io.ResourcePaths;
import com.prirevik.logging.LogUtil;
import com.prirevik.greedforglory.dc.game.data.Tier;

import java.util.Map;

import org.apache.commons.logging.Log;

public class WallStats {
  private static final Log log = LogUtil.getCallerLog();

  private static final Tier maxLevel = Tier.WALL;

  /**
   * Every array holds maxLevel.getValue() + 1 entries, so tier values 0 through maxLevel index
   * them directly; final guards only the reference, not the contents.
   */
  public static final int[] hps        = new int[maxLevel.getValue() + 1];
  public static final int[] costs      = new int[maxLevel.getValue() + 1];
  public static final String[] textures = new String[maxLevel.getValue() + 1];
  public static final String[] models = new String[maxLevel.getValue() + 1];
  public static final int[] keepLevels = new int[maxLevel.getValue() + 1];
  public static final String[] groundTextures = new String[maxLevel.getValue() + 1];
  public static final String[] connectorTextures = new String[maxLevel.getValue() + 1];
  public static final String[] connectorModels = new String[maxLevel.getValue() + 1];
  public static final String[] connectorGrounds = new String[maxLevel.getValue() + 1];

  static {
    // Runs outside the try, so a failure loading the table or looking up a row fails
    // initialization of WallStats.
    Map<Tier, Map<ConnectorColumn, String>> wallstats =
            ResourcePaths.loadTable(ResourcePaths.getPath(WallStats.class) + "wallstats.tab", ConnectorColumn.class, Tier.class);
    for (Tier d : Tier.values()) {
      Map<ConnectorColumn, String> rawVals = wallstats.get(d);
      if (rawVals == null) {
        // Tiers above maxLevel have no slot, so their missing rows are not logged.
        if (d.getValue() <= maxLevel.getValue()) {
          log.error("Missing row in wallstats.tab for " + d);
        }
        continue;
      }
      // Fields fill in order, so a parse failure leaves this tier half-filled, with earlier
      // columns set and later ones at 0 or null. A row present for a tier beyond maxLevel throws
      // ArrayIndexOutOfBoundsException here and is logged below.
      try {
        // parseInt rejects a null or non-numeric cell with NumberFormatException.
        hps[d.getValue()]        = Integer.parseInt(rawVals.get(ConnectorColumn.HP));
        costs[d.getValue()]      = Integer.parseInt(rawVals.get(ConnectorColumn.COST));
        textures[d.getValue()]   = rawVals.get(ConnectorColumn.TEXTURE);
        models[d.getValue()]     = rawVals.get(ConnectorColumn.MODEL);
        keepLevels[d.getValue()] = Integer.parseInt(rawVals.get(ConnectorColumn.KEEP_LEVEL));
        groundTextures[d.getValue()]    = rawVals.get(ConnectorColumn.GROUND_TEXTURE);
        // Connector cells are stored unparsed and are null if the column is absent.
        connectorTextures[d.getValue()] = rawVals.get(ConnectorColumn.CONNECTOR_TEXTURE);
        connectorModels[d.getValue()]   = rawVals.get(ConnectorColumn.CONNECTOR_MODEL);
        connectorGrounds[d.getValue()]  = rawVals.get(ConnectorColumn.CONNECTOR_GROUND);
      } catch (Exception e) {
        // The per-row catch lets the remaining tiers load after one bad row.
        log.error("Problem reading in row in wallstats.tab for level: " + d, e);
      }
    }
  }

  /**
   * Returns the raw slot: null for a tier that was never loaded, and
   * ArrayIndexOutOfBoundsException for a level below 0 or above maxLevel.
   */
  public static String getConnectorTexture(int level) {
    return connectorTextures[ level ];
  }

  /**
   * Same bounds and null behavior as getConnectorTexture.
   */
  public static String getConnectorModel(int level) {
    return connectorModels[ level ];
  }

}
