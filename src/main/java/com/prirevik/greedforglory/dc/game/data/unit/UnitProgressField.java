package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Same eight constants as UnitLevelField; inserting one shifts later ordinals.
 */
enum UnitProgressField {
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
