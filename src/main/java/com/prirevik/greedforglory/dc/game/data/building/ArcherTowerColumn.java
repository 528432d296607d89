/*
 * Package-private enum of thirteen constants, with REFILL_COST placed last after BUILD_GROUND.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum ArcherTowerColumn {
    DAMAGE, HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND, REFILL_COST
}
