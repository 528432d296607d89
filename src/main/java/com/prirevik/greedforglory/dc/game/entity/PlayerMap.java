package com.prirevik.greedforglory.dc.game.entity;

/**
 * A player's map that knows the stored and capacity figures of its storage buildings.
 */
public interface PlayerMap extends World {
    StorageInfo getStorageInfo(Building building);
}
