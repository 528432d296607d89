package com.prirevik.greedforglory.battlelog;

/**
 * Kingdom leagues, highest first: a smaller ordinal is a higher league. Readers map an unknown ordinal to COPPER.
 */
public enum KingdomLeague {
    TOP_DIAMOND,
    DIAMOND,
    PLATINUM,
    GOLD,
    SILVER,
    BRONZE,
    COPPER
}
