/*
 * Twelve constants, one per line, with DAMAGE first and ordinal zero.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum DamageBuildingColumn {
    DAMAGE,
    HP,
    COST,
    TIME,
    EXP,
    TEXTURE,
    MODEL,
    KEEP_LEVEL,
    GROUND_TEXTURE,
    BUILD_MODEL,
    BUILD_TEXTURE,
    BUILD_GROUND
}
