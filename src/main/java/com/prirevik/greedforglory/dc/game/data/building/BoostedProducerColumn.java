/*
 * Package-private enum of fourteen constants, in the same order as ProductionBuildingColumn.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum BoostedProducerColumn {
    HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, CAPACITY, PRODUCTION, GROUND_TEXTURE, BOOST_COST, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND
}
