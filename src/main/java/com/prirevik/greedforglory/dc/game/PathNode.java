/*
 * Grid cell used by the pathfinder: fixed grid and world coordinates, plus search state such as
 * costs, parent link, list and heap indexes and open/closed flags. Nodes compare by f-score, the
 * sum of gCost and hCost.
 */
package com.prirevik.greedforglory.dc.game;

import java.io.Serializable;

public class PathNode implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    public final int gridX;
    public final int gridY;
    public final float worldX;
    public final float worldY;
    public float gCost;
    public float hCost;
    public TileType tileType;
    public int depth = 0;
    public PathNode parent;
    public boolean walkable;
    public boolean reachable;
    public PathNode next;
    public PathNode previous;
    public int listIndex = -1;
    public int heapIndex = -1;
    public boolean inOpen;
    public boolean inClosed;

    public com.prirevik.greedforglory.dc.game.entity.Entity startTile;
    public com.prirevik.greedforglory.dc.game.entity.Entity endTile;

    @Override
    public int compareTo(Object o) {
        return compareFScore((PathNode) o);
    }



    public PathNode(int x, int y, float worldX, float worldY) {
        this.gridX = x;
        this.gridY = y;
        this.worldX = worldX;
        this.worldY = worldY;
    }

    /**
     * Returns -1, 0 or 1 from the sign of the f-score difference. For example g=3, h=2 against
     * g=1, h=5 gives 5 minus 6, which yields -1. Taking the sign before the cast keeps a
     * difference of 0.4 from truncating to 0.
     */
    public int compareFScore(PathNode other) {
        float score1 = gCost + hCost;
        float score2 = other.gCost + other.hCost;

        return (int)Math.signum(score1-score2);
    }

}
