package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Package-private, so only classes in this package can use these keys.
 */
enum UnitLevelField {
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
    MODEL
}
