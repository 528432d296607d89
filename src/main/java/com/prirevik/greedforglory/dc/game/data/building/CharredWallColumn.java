/*
 * Six constants, pairing TEXTURE and MODEL with charred counterparts TEXTURE_CHARRED and
 * MODEL_CHARRED.
 */
package com.prirevik.greedforglory.dc.game.data.building;

enum CharredWallColumn {
    HP, TEXTURE, MODEL, GROUND_TEXTURE, TEXTURE_CHARRED, MODEL_CHARRED
}
