package com.prirevik.greedforglory.battlelog;

/**
 * Achievement medal levels, lowest first; levels are compared by ordinal.
 */
public enum AchievementLevel {
    NONE,
    BRONZE,
    SILVER,
    GOLD
}
