package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Package-private; values() yields these eight keys in declaration order.
 */
enum UnitEconomyField {
    DAMAGE,
    HP,
    TRAINING_COST,
    RESEARCH_COST,
    LIBRARY_LEVEL,
    RESEARCH_TIME,

    /**
     * Assets pertaining to the unit itself
     */
    TEXTURE,
    MODEL
}
