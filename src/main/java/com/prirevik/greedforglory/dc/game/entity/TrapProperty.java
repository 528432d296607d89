package com.prirevik.greedforglory.dc.game.entity;

/**
 * Names trap properties for change messages; Trap.setLevel posts LEVEL in a UnitAbilityMessage
 * while tracking.
 */
public enum TrapProperty {
    LEVEL,
}
