package com.prirevik.greedforglory.dc.game.data.unit;

/**
 * The texture/model assets associated with a projectile.
 */
enum ProjectileAssetKey {
    /**
     * The texture asset to use for a projectile.
     */
    TEXTURE,

    /**
     * The model asset to use for a projectile.
     */
    MODEL
}
