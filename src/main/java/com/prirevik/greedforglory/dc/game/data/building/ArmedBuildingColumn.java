/*
 * Package-private enum of thirteen constants, with REFILL_COST placed between KEEP_LEVEL and
 * GROUND_TEXTURE.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum ArmedBuildingColumn {
    DAMAGE, HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, REFILL_COST, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND
}
