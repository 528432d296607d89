/*
 * Keys for turret stats such as keep level, supply, ammo, trigger and splash radius, and attack
 * target.
 */
package com.prirevik.greedforglory.dc.game.data.trap;

enum TurretStatKey {
    KEEP_LEVEL,
    SUPPLY,
    AMMO,
    TRIGGER_RADIUS,
    SPLASH_RADIUS,
    ATTACK_TARGET;
}
