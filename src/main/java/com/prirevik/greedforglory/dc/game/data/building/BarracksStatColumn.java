/*
 * Package-private enum naming thirteen per-level stat columns, HP through BUILD_GROUND.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum BarracksStatColumn {
  HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, UNIT_QUEUE, UNLOCKED_UNIT, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND
}
