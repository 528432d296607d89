package com.prirevik.greedforglory.battlelog;

/**
 * Trap kinds. Values travel as ordinals, so new constants go at the end.
 */
public enum TrapType {
    DEFAULT,
    HOT_OIL,
    SNAP_VINES,
    SPIKE,
    SCARECROW
}
