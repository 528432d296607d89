package com.prirevik.scene.cache;

/**
 * Lightweight duck typing for objects in a cache.
 */
public interface Recyclable {
    /**
     * Reset the object to a reproducable state. "prepare" for recycling.
     */
    void reset();
}
