/*
 * The twelve column keys WizardTowerStats uses to read wizardtowerstats.tab cells.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum WizardTowerStatColumn {
  DAMAGE, HP, COST, TIME, EXP, TEXTURE, MODEL, KEEP_LEVEL, GROUND_TEXTURE, BUILD_MODEL, BUILD_TEXTURE, BUILD_GROUND;
}
