/*
 * Ten constants; unlike most column enums here, it has no KEEP_LEVEL.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum NoLevelBuildingColumn {
    HP, COST, TIME, EXP, TEXTURE, MODEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND
}
