package com.prirevik.greedforglory.common.ui;

/**
 * The groups of static models that CachingModelBatch keeps in a cache of their own.
 */
public enum ModelCacheType {
    WALLS,
    WALL_CONNECTORS,
    OBSTACLES
}
