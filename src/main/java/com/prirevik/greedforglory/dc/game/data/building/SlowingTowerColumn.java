/*
 * Fourteen constants, like ArcherTowerColumn but with SLOW_DOWN appended last.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum SlowingTowerColumn {
    DAMAGE, HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND, REFILL_COST, SLOW_DOWN
}
