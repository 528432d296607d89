package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * MIN_ and MAX_ constants bound launch ranges; reordering constants changes ordinal() and values()
 * order.
 */
enum ProjectileStat {
    /**
     * The minimum speed to launch the projectile at.
     */
    MIN_LAUNCH_SPEED,

    /**
     * The maximum speed to launch the projectile at.
     */
    MAX_LAUNCH_SPEED,

    /**
     * The minimum angle to launch the projectile at.
     */
    MIN_LAUNCH_ANGLE,

    /**
     * The maximum angle to launch the projectile at.
     */
    MAX_LAUNCH_ANGLE,

    /**
     * The gravity acting on the projectile.
     */
    GRAVITY,

    /**
     * Whether or not this projectile homes in on the target during flight.
     */
    HOMING,

    /**
     * Assets pertaining to the projectile itself
     */
    TEXTURE,
    MODEL
}
