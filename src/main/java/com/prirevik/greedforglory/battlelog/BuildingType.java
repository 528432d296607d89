package com.prirevik.greedforglory.battlelog;

/**
 * Building kinds. Values travel as ordinals, so new constants go at the end; buildings of type DEFAULT are skipped.
 */
public enum BuildingType {
    DEFAULT,
    TOWN_CENTER,
    GOLD_MINE,
    GOLD_HOARD,
    IRON_QUARRY,
    IRON_PIT,
    BUILDER_SHOP,
    BARRACKS,
    WAR_CAMP,
    TRAINING_GROUNDS,
    TRAP_SHOP,
    KINGDOM_CASTLE,
    WALL,
    ARCHER_TOWER,
    BALLISTA,
    WIZARD_SPIRE,
    TREBUCHET,
    POISON_DART_TOWER,
    ICE_CATAPULT,
    EYE_TOWER,
    WIZARD_ROCKETS,
    ORC_STRONGHOLD
}
