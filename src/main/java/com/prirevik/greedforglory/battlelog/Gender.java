package com.prirevik.greedforglory.battlelog;

/**
 * Avatar gender. Values travel as ordinals; readers map an unknown ordinal to DEFAULT.
 */
public enum Gender {
    DEFAULT,
    MALE,
    FEMALE
}
