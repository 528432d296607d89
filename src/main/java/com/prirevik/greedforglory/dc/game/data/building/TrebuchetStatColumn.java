/*
 * Package-private enum of twelve per-level stat columns, DAMAGE through BUILD_GROUND.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum TrebuchetStatColumn {
  DAMAGE, HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND;
}
