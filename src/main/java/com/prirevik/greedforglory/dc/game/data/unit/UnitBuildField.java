package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Declaration order fixes ordinal(); add new keys after MODEL to preserve ordinals.
 */
enum UnitBuildField {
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
