/*
 * The twelve column keys WizardRocketsStats passes to loadTable for its table.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum WizardRocketsStatColumn {
  DAMAGE, HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND;
}
