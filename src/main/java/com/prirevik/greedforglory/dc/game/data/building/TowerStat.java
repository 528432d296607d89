/*
 * Package-private enum of seven constants; the trailing comma after AMMO has no effect.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum TowerStat {
    RANGE,
    MIN_RANGE,
    ATTACK_SPEED,
    DAMAGE_TYPE,
    ATTACK_TARGET,
    SPLASH_RADIUS,
    AMMO,
}
