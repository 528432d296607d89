/*
 * Package-private enum naming two effect asset kinds: texture and model.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

enum EffectAssetKey {
    TEXTURE,
    MODEL
}
