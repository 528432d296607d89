package com.prirevik.greedforglory.common.ui;

/**
 * The groups of static models that RenderStats keeps in a cache of their own.
 */
public enum AsyncCallback {
    WALLS,
    WALL_CONNECTORS,
    OBSTACLES
}
