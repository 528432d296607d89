package com.prirevik.greedforglory.battlelog;

/**
 * Chat channels. Values travel as ordinals; readers map an unknown ordinal to GLOBAL.
 */
public enum ChatChannel {
    GLOBAL,
    KINGDOM,
    VIP
}
