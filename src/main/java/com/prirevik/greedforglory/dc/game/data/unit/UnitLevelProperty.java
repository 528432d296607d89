package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Package-private; keeps the eight-key layout with TEXTURE and MODEL last.
 */
enum UnitLevelProperty {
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
