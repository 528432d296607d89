package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Package-private; reordering constants changes ordinal() and the order of values().
 */
enum UnitLevelAttribute {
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
