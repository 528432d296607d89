/*
 * Package-private enum of twelve constants, with CAPACITY placed right after KEEP_LEVEL.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum CapacityBuildingColumn {
    HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, CAPACITY, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND
}
