package com.prirevik.greedforglory.dc.game.entity;

/**
 * Kinds of projectile, from NONE through the arrows, stones, spells, fire and other shots; Missile
 * stores one as its type.
 */
public enum ProjectileType {
    NONE,
    ARCHER_ARROW,
    ARCHER_TOWER_ARROW,
    ARCHER_ARROW_HIGH,
    BALLISTA_ARROW,
    TREBUCHET_STONE,
    WIZARD_ROCKET,
    WIZARD_SPELL,
    HEALER_SPELL,
    GRIFFIN_RIDER_BOMB,
    DRAGON_FIRE,
    POISON_DART,
    ICE_PROJECTILE,
    SHOCKWAVE,
    LIGHTNING_FIRE,
    DRUID_VINE;

}
