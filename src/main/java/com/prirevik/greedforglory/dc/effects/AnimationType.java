package com.prirevik.greedforglory.dc.effects;

/**
 * The named animations of the models; a model plays the clip whose name is the constant's name.
 */
public enum AnimationType {
    idle,
    walk,
    attack,
    cheer,
    jump,
    gather,
    hammer,
    open,
    opened,
    close,
    closed,
    fill_empty,
    fill_empty_mid,
    fill_mid,
    fill_mid_full,
    fill_full
}
