/*
 * Package-private enum naming five stat columns, from HP to GROUND_TEXTURE.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum BasicStatColumn {
  HP, COST, TEXTURE, MODEL, GROUND_TEXTURE;
}
