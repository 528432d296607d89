package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * Enumerates how units attack.
 */
public enum AttackKind
{
    /**
     * Declaration order sets ordinal(), so inserting a constant shifts later ordinals.
     */
    NONE,
    MELEE,
    RANGED,
    SPLASH,
    HEAL
}
