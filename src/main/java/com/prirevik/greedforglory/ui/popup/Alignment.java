package com.prirevik.greedforglory.ui.popup;

/**
 * Left / right alignment.
 */
public enum Alignment {
    /**
     * The side of an AvatarFrame that the flag overlay is pinned to.
     */
    LEFT, RIGHT;
}
