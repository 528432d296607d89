/*
 * Package-private enum of eleven constants that starts at HP and has no DAMAGE.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum BarracksColumn {
    HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND
}
