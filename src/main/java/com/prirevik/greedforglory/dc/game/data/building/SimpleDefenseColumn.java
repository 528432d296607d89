/*
 * Package-private enum of nine constants that ends at GROUND_TEXTURE, with no BUILD_ entries.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum SimpleDefenseColumn {
    DAMAGE, HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, GROUND_TEXTURE
}
