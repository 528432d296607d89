/*
 * Loads hit points plus normal and charred model and texture names per tier from
 * orcstrongholdstats.tab into parallel public arrays indexed by Tier value. The load runs once, on
 * class initialization. Only hp is numeric, so ConfigParser is not needed. A tier with no row
 * keeps 0 and nulls.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.Map;

import org.apache.commons.logging.Log;

import com.prirevik.greedforglory.dc.game.data.Tier;
import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;

public class OrcStrongholdStats {
    private static final Log logger = LogUtil.getCallerLog();
    /**
     * Sets the length of every array below and must be declared above them.
     */
    private static final Tier maxLevel = Tier.ORC_STRONGHOLD;
    public static final int[] hp = new int[maxLevel.getValue() + 1];
    public static final String[] texture = new String[maxLevel.getValue() + 1];
    public static final String[] model = new String[maxLevel.getValue() + 1];
    public static final String[] groundTexture = new String[maxLevel.getValue() + 1];
    public static final String[] textureCharred = new String[maxLevel.getValue() + 1];
    public static final String[] modelCharred = new String[maxLevel.getValue() + 1];

    static {
        Map table = ResourcePaths.loadTable(ResourcePaths.getPath(OrcStrongholdStats.class) + "orcstrongholdstats.tab",
                CharredWallColumn.class, Tier.class);

        for(Tier curLevel : Tier.values()) {
            Map row = (Map)table.get(curLevel);
            if(row == null) {
                if(curLevel.getValue() <= maxLevel.getValue())
                    logger.error("Missing row in orcstrongholdstats.tab for " + curLevel);

            } else {
                try {
                    // Hp is the only parsed cell and the first store. If it fails, or the tier is
                    // above maxLevel, all five string fields of that row stay null.
                    hp[curLevel.getValue()] = Integer.parseInt((String)row.get(CharredWallColumn.HP));
                    texture[curLevel.getValue()] = (String)row.get(CharredWallColumn.TEXTURE);
                    model[curLevel.getValue()] = (String)row.get(CharredWallColumn.MODEL);
                    groundTexture[curLevel.getValue()] = (String)row.get(CharredWallColumn.GROUND_TEXTURE);
                    textureCharred[curLevel.getValue()] = (String)row.get(CharredWallColumn.TEXTURE_CHARRED);
                    modelCharred[curLevel.getValue()] = (String)row.get(CharredWallColumn.MODEL_CHARRED);
                } catch(Exception ex) {
                    logger.error("Problem reading in row in orcstrongholdstats.tab for level: " + curLevel, ex);
                }
            }
        }
    }
}
