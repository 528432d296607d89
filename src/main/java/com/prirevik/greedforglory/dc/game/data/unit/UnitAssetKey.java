package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Holds only the asset keys, without any of the unit stat constants.
 */
enum UnitAssetKey {
    /**
     * The texture asset to use for this unit.
     */
    TEXTURE,

    /**
     * The model asset to use for this unit.
     */
    MODEL
}
