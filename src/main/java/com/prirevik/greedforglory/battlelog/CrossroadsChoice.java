package com.prirevik.greedforglory.battlelog;

/**
 * Difficulty of a match.
 */
public enum CrossroadsChoice {
    /**
     * The ordinal goes on the wire, so reordering changes decoded values.
     */
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX;
}
