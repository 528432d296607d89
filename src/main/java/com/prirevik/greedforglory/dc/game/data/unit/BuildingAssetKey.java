/*
 * Package-private enum listing two asset kinds, a texture and a model.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

enum BuildingAssetKey {
    TEXTURE,
    MODEL
}
