/*
 * Kinds of status effect; EffectApplier builds dedicated classes for four of them.
 */
package com.prirevik.greedforglory.dc.game.effect;

public enum EffectType {
    POISON, ICE, HOT_OIL, FEAR, FOG, RUST, FURY, SCOUT, IGNORE_BUILDINGS, FIREBALL_COOLDOWN, SHOCKWAVE_COOLDOWN, DRUID_DISABLE
}
