package com.prirevik.greedforglory.dc.game;

import java.io.Serializable;

/**
 * The kind of ground on a grid cell, kept on PathNode.
 */
public class TileType implements Serializable {
    private static final long serialVersionUID = 1L;
}
