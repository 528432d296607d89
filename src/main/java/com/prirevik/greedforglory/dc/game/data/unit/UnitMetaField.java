package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Package-private; the usual eight unit keys, with TEXTURE and MODEL last.
 */
enum UnitMetaField {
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
