package com.prirevik.greedforglory.dc.game.entity;

/**
 * What a storage building holds and can hold, with the extra parts kept apart.
 */
public class StorageInfo {
    public int capacity;
    public int extraCapacity;
    public int stored;
    public int extraStored;
}
