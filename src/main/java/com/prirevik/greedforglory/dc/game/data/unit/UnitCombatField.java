package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Package-private; DAMAGE through RESEARCH_TIME precede the TEXTURE and MODEL asset keys.
 */
enum UnitCombatField {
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
