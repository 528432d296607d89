package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * The attribute keys for a unit.
 */
enum UnitAttributeField {
    /**
     * Package-private; reordering constants changes ordinal() and the order values() returns.
     */
    PREFERRED_TARGET,
    PREFERRED_BONUS,
    ATTACK_TYPE,
    ATTACK_LOC,
    SPLASH_RADIUS,
    HOUSING_SPACE,
    TRAINING_TIME,
    MOVE_SPEED,
    ATTACK_SPEED,
    BARRACKS_LEVEL,
    RANGE,

    /**
     * The projectile-related properties for a unit.
     */
    PROJECTILE
}
