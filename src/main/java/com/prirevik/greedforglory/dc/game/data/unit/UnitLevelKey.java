package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Same eight keys as UnitLevelField; values() returns them in declaration order.
 */
enum UnitLevelKey {
    /**
     * Unit-specific properties, such as texture/model and unit stats.
     */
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
    MODEL;
}
