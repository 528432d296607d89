/*
 * Seven named loading stages, declared as constants without fields or methods.
 */
package com.prirevik.greedforglory.dc.avatar;

enum LoadStage {
    FONTS,
    SPLASH,
    POPUPS,
    UI,
    WAITING_FOR_SPLASH,
    GAME,
    ASSET_UPDATE
}
