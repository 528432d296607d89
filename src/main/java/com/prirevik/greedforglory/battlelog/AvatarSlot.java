package com.prirevik.greedforglory.battlelog;

/**
 * The parts of an avatar. Values travel as ordinals; readers map an unknown ordinal to NONE.
 */
public enum AvatarSlot {
    NONE,
    SKINTONE,
    HAIR,
    FEATURE,
    HAT,
    ACCESSORY_1,
    ACCESSORY_2
}
