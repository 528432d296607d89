/*
 * Package-private enum of twelve constants, in the same order as WarehouseColumn.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum ResourceBuildingColumn {
    HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, CAPACITY, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND
}
