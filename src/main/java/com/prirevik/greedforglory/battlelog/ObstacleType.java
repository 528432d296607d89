package com.prirevik.greedforglory.battlelog;

/**
 * Obstacle kinds. Values travel as ordinals, so new constants go at the end.
 */
public enum ObstacleType {
    ROCK_1,
    ROCK_2,
    ROCK_3,
    STUMP_1,
    STUMP_2,
    TREE_1,
    TREE_2,
    TREE_3,
    BUSH,
    FIRE_HOLE,
    RUBBLE_2X2,
    RUBBLE_3X3
}
