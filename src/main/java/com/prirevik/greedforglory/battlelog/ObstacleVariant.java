package com.prirevik.greedforglory.battlelog;

/**
 * The look of the map's obstacles and walls.
 */
public enum ObstacleVariant {
    DEFAULT,
    CHARRED
}
