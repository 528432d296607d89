package com.prirevik.greedforglory.battlelog;

/**
 * Unit kinds. Values travel as ordinals, so new constants go at the end; readers map an unknown ordinal to DEFAULT.
 */
public enum UnitType {
    DEFAULT,
    KNIGHT,
    ELVEN_ARCHER,
    HALFLING,
    BRUTE,
    GOBLIN_MANIAC,
    WIZARD,
    HEALER,
    GRIFFIN,
    STONE_GOLEM,
    FIRE_DEMON,
    PHANTOM,
    DRUID,
    DRAGON,
    ORC,
    VILLAGER,
    BUILDER,
    KINGDOM_BUILDER,
    KINGDOM_FLAG
}
