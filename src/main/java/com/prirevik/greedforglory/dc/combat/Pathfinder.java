/*
 * Finds paths for units over a TileGrid with a best-first search: a priority queue plus open and
 * closed sets walks either tile corners (units of block size zero) or tiles (larger blocks). A
 * builder then turns the resulting chain of previous links into a sequence of move actions.
 * findDestinationNode and findPathToAnyWithCosts reset the sets and store their settings in fields
 * that relaxNeighbor and relaxSizedNeighbor read. They write costs and links straight onto the
 * grid's PathNode objects, so a path must be built from the returned node before another search
 * runs on the same grid. Wall tiles force ground units into fixed-cost crossings that later become
 * arc moves, while flying units skip that check.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IdentityMap;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;

import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.Set;

public class Pathfinder {

    /**
     * Cost of one diagonal step: distance(1,1,2,2) is the square root of 2, about 1.414, against 1
     * for a straight step.
     */
    private static final float               DIAGONAL_COST   = distance(1, 1, 2, 2);

    /**
     * Each thread gets its own Pathfinder through this ThreadLocal, because an instance keeps the
     * state of one running search in its fields.
     */
    private static final ThreadLocal<Pathfinder> threadInstance = new ScratchHolder();

    /**
     * Open and closed sets use identity keys, so PathNode equality plays no part; the queue has no
     * comparator and orders nodes by PathNode's natural ordering.
     */
    private final IdentityMap<PathNode, PathNode> closed    = new IdentityMap<PathNode, PathNode>();
    private final IdentityMap<PathNode, PathNode> open      = new IdentityMap<PathNode, PathNode>();
    private final PriorityQueue<PathNode>         queue     = new PriorityQueue<PathNode>();

    /**
     * Settings of the running search, read by the relax methods: optional per-node cost additions,
     * the node being expanded, whether wall checks are skipped, the goal used for the distance
     * estimate, and the node the estimate leans toward when there is no goal.
     */
    private Map<PathNode, Float>                  extraCosts;
    private PathNode                              current;
    private boolean                               flying;
    private PathNode                              target;
    private PathNode                              origin;

    /**
     * Package-private, so code outside this package obtains instances through getInstance.
     */
    Pathfinder() {
    }

    public static Pathfinder getInstance() {
        return threadInstance.get();
    }

    /**
     * Same search with no extra costs.
     */
    public PathNode findPathToAny(World world, Effect effect, Set<PathNode> goalTiles) {
        return findPathToAnyWithCosts(world, effect, goalTiles, null);
    }

    /**
     * Searches from the node under the effect until the queue yields any node in goalTiles and
     * returns it, or null when the start is off the grid or the open set empties. The path runs
     * back from the returned node through previous links. Entries of extraCosts are added to the
     * cost of entering that node, so callers can steer around nodes without forbidding them.
     */
    public PathNode findPathToAnyWithCosts(World world, Effect effect, Set<PathNode> goalTiles, Map<PathNode, Float> extraCosts) {

        // With no fixed goal, the relax methods fall back to the origin-based estimate.
        target = null;
        closed.clear();
        open.clear();
        queue.clear();

        flying = isFlying(effect.getType());

        Vector3 position = effect.getPosition();
        int blockSize = UnitStats.getBlockSize(effect.getType());
        TileGrid tileGrid = world.getGrid();

        // The start is a corner for small units and a tile for larger ones; see getTileAtWorld.
        PathNode start = current = getTileAtWorld(tileGrid, blockSize, position.x, position.z);

        if (current != null) {

            this.extraCosts = extraCosts;
            // parent holds the goal that an earlier search from this start reached (it is set on
            // success below), so using it as origin biases the new search toward that goal.
            origin = current.parent;
            current.gCost = 0;
            current.hCost = 0;
            current.previous = null;
            // walkable is the crossing flag read by findFlaggedNode and buildPathSteps; the start
            // is never a crossing.
            current.walkable = false;

            // Find the shortest path by popping nodes from the priority queue and then relaxing their neighbors.
            // When we encounter one of the goal tiles, return it.
            open.put(current, current);
            queue.add(current);

            while (open.size > 0) {

                // A goal is tested when polled, not when first seen as a neighbour, so a cheaper
                // route to it found in the meantime updates it first.
                current = queue.poll();

                // Reached one of the goal tiles; remember it on the start tile.
                if (goalTiles.contains(current)) {
                    // Stored on the start so the next search from this node gets it as origin.
                    start.parent = current;
                    return current;
                }

                // Move the node from the open set to the closed set
                open.remove(current);
                closed.put(current, current);

                // Small units move between corners; larger units move their top-left tile, with
                // the whole block checked.
                if (isSmallUnit(blockSize)) {
                    // Relax neighbor nodes with the cost of orthogonal and diagonal movement
                    relaxNeighbor(tileGrid, current.gridX - 1, current.gridY, 1);
                    relaxNeighbor(tileGrid, current.gridX + 1, current.gridY, 1);
                    relaxNeighbor(tileGrid, current.gridX, current.gridY - 1, 1);
                    relaxNeighbor(tileGrid, current.gridX, current.gridY + 1, 1);

                    // For diagonal movement, compute the cost as the distance between upper left corner and bottom right corner.
                    relaxNeighbor(tileGrid, current.gridX - 1, current.gridY - 1, DIAGONAL_COST);
                    relaxNeighbor(tileGrid, current.gridX - 1, current.gridY + 1, DIAGONAL_COST);
                    relaxNeighbor(tileGrid, current.gridX + 1, current.gridY - 1, DIAGONAL_COST);
                    relaxNeighbor(tileGrid, current.gridX + 1, current.gridY + 1, DIAGONAL_COST);
                } else {
                    relaxSizedNeighbor(tileGrid, current.gridX - 1, current.gridY, 1, blockSize);
                    relaxSizedNeighbor(tileGrid, current.gridX + 1, current.gridY, 1, blockSize);
                    relaxSizedNeighbor(tileGrid, current.gridX, current.gridY - 1, 1, blockSize);
                    relaxSizedNeighbor(tileGrid, current.gridX, current.gridY + 1, 1, blockSize);
                    relaxSizedNeighbor(tileGrid, current.gridX - 1, current.gridY - 1, DIAGONAL_COST, blockSize);
                    relaxSizedNeighbor(tileGrid, current.gridX - 1, current.gridY + 1, DIAGONAL_COST, blockSize);
                    relaxSizedNeighbor(tileGrid, current.gridX + 1, current.gridY - 1, DIAGONAL_COST, blockSize);
                    relaxSizedNeighbor(tileGrid, current.gridX + 1, current.gridY + 1, DIAGONAL_COST, blockSize);
                }
            }
        }

        return null;
    }

    /**
     * Builds moves to the grid node that getTileAtWorld maps (dstX, dstZ) to, so the effect stops
     * on that node, not on the exact point.
     */
    public SequenceAction<Effect> findPathToPosition(World world, Effect effect, float dstX, float dstZ) {
        PathNode target = findDestinationNode(world, effect, dstX, dstZ);
        return target == null ? null : buildPathTo(effect, target);
    }

    /**
     * Like findPathToPosition, but buildPathToPoint adds a last straight move to the exact point
     * when the node's position differs.
     */
    public SequenceAction<Effect> findPathToPositionExact(World world, Effect effect, float dstX, float dstZ) {
        PathNode target = findDestinationNode(world, effect, dstX, dstZ);
        return target == null ? null : buildPathToPoint(effect, target, dstX, dstZ);
    }

    /**
     * Searches from the effect's node toward the node under (dstX, dstZ) and returns that node
     * when it is polled. Returns null when either point is off the grid or the goal cannot be
     * reached. The previous links of the returned node give the path.
     */
    public PathNode findDestinationNode(World world, Effect effect, float dstX, float dstZ) {

        closed.clear();
        open.clear();
        queue.clear();

        flying = isFlying(effect.getType());

        int blockSize = UnitStats.getBlockSize(effect.getType());
        TileGrid tileGrid = world.getGrid();
        target = getTileAtWorld(tileGrid, blockSize, dstX, dstZ);
        // origin and extraCosts from an earlier findPathToAnyWithCosts call must not carry into
        // this search.
        origin = null;
        extraCosts = null;

        if (target != null) {

            Vector3 position = effect.getPosition();
            current = getTileAtWorld(tileGrid, blockSize, position.x, position.z);

            if (current != null) {

                current.gCost = 0;
                // The start gets the plain distance, while relaxed nodes later get eight times it.
                current.hCost = distance(current.gridX, current.gridY, target.gridX, target.gridY);
                current.walkable = false;
                current.previous = null;

                // Find shortest path by popping nodes from the priority queue and then
                // relaxing their neighbors. When we encounter the actual target position, return it.
                open.put(current, current);
                queue.add(current);

                while (open.size > 0) {

                    current = queue.poll();

                    // We made it to the actual destination
                    if (current == target) {
                        return target;
                    }

                    // Move the node from the open set to the closed set
                    open.remove(current);
                    closed.put(current, current);

                    if (isSmallUnit(blockSize)) {
                        // Relax neighbor nodes with the cost of orthogonal and diagonal movement
                        relaxNeighbor(tileGrid, current.gridX - 1, current.gridY, 1);
                        relaxNeighbor(tileGrid, current.gridX + 1, current.gridY, 1);
                        relaxNeighbor(tileGrid, current.gridX, current.gridY - 1, 1);
                        relaxNeighbor(tileGrid, current.gridX, current.gridY + 1, 1);

                        // For diagonal movement, compute the cost as the distance between upper left corner and bottom right corner.
                        relaxNeighbor(tileGrid, current.gridX - 1, current.gridY - 1, DIAGONAL_COST);
                        relaxNeighbor(tileGrid, current.gridX - 1, current.gridY + 1, DIAGONAL_COST);
                        relaxNeighbor(tileGrid, current.gridX + 1, current.gridY - 1, DIAGONAL_COST);
                        relaxNeighbor(tileGrid, current.gridX + 1, current.gridY + 1, DIAGONAL_COST);
                    } else {
                        relaxSizedNeighbor(tileGrid, current.gridX - 1, current.gridY, 1, blockSize);
                        relaxSizedNeighbor(tileGrid, current.gridX + 1, current.gridY, 1, blockSize);
                        relaxSizedNeighbor(tileGrid, current.gridX, current.gridY - 1, 1, blockSize);
                        relaxSizedNeighbor(tileGrid, current.gridX, current.gridY + 1, 1, blockSize);
                        relaxSizedNeighbor(tileGrid, current.gridX - 1, current.gridY - 1, DIAGONAL_COST, blockSize);
                        relaxSizedNeighbor(tileGrid, current.gridX - 1, current.gridY + 1, DIAGONAL_COST, blockSize);
                        relaxSizedNeighbor(tileGrid, current.gridX + 1, current.gridY - 1, DIAGONAL_COST, blockSize);
                        relaxSizedNeighbor(tileGrid, current.gridX + 1, current.gridY + 1, DIAGONAL_COST, blockSize);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Units listed here skip wall checks during the search.
     */
    public static boolean isFlying(UnitType type) {
        switch (type) {
            case PHANTOM:
            case DRAGON:
            case GRIFFIN:
            case HEALER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns 15 for the three listed types and 0 for every other type, PHANTOM included.
     */
    public static float getFlyingRange(UnitType type) {
        switch (type) {
            case DRAGON:
            case GRIFFIN:
            case HEALER:
                return 15f;
        }
        return 0;
    }

    /**
     * Relaxes the tile at (col, row) as the top-left of a blockSize-by-blockSize unit. The bound
     * check keeps the block on the grid: with 40 columns and block size 2, col may be at most 38,
     * so the block covers columns 38 and 39.
     */
    private void relaxSizedNeighbor(TileGrid tileGrid, int col, int row, float cost, int blockSize) {

        if (col < 0 || row < 0 || col > tileGrid.getColumns() - blockSize || row > tileGrid.getRows() - blockSize) {
            return;
        }

        PathNode tile = tileGrid.getTile(col, row);

        if (tile == null) {
            return;
        }

        boolean heavyWalking = false;

        // A blocked area may only be entered by a straight move, at a fixed cost
        PathNode blocker = null;
        // A ground unit entering an area that holds a wall may only take a straight step, at a
        // flat cost of 5 whatever the base cost. The first wall found is kept in next for
        // findJumpOrigin. A diagonal costs about 1.414, so the cost > 1 test also refuses
        // diagonals.
        if (!flying && (blocker = findBlockingTile(tileGrid, current, tile, blockSize)) != null) {

            if (tile.gridX != current.gridX && tile.gridY != current.gridY || cost > 1) {
                return;
            }

            heavyWalking = true;
            cost = 5;
        } else if (!isAccessible(tileGrid, current, tile, blockSize)) {
            if (cost > 1) {
                return;
            }
            cost *= 100;
        }

        // Extra costs are added after the multipliers and are not scaled: a wall crossing with an
        // extra 3 costs 8.
        if (extraCosts != null) {
            Float costIncrease = extraCosts.get(tile);
            if (costIncrease != null) {
                cost = cost + costIncrease.floatValue();
            }
        }

        float tempG = current.gCost + cost;
        // A closed node is reopened, and an open node updated, only when this route is strictly
        // cheaper. A node in neither set takes the new values whatever its leftover gCost holds.
        if (closed.containsKey(tile) && tempG >= tile.gCost) {
            return;
        } else if (!open.containsKey(tile) || tempG < tile.gCost) {

            // The node is removed before gCost changes, because PriorityQueue does not reorder an
            // element whose key changes in place; it is added back below.
            if (open.containsKey(tile)) {
                queue.remove(tile);
            }

            tile.previous = current;
            tile.gCost = tempG;
            tile.walkable = heavyWalking;
            // next records the wall that made this step a crossing, or null.
            tile.next = blocker;

            // The estimate is eight times the distance to the goal, twice the distance to origin,
            // or zero. Example: a node 3 columns and 4 rows from target gets 5 × 8 = 40.
            if (target != null) {
                tile.hCost = distance(tile.gridX, tile.gridY, target.gridX, target.gridY) * 8;
            } else if (origin != null) {
                tile.hCost = distance(tile.gridX, tile.gridY, origin.gridX, origin.gridY) * 2;
            } else {
                tile.hCost = 0;
            }

            // A reopened closed node stays in closed as well and goes back into open and the
            // queue.
            if (!open.containsKey(tile)) {
                open.put(tile, tile);
            }
            queue.add(tile);
        }
    }

    /**
     * Corner version for small units. The bound check lets col and row reach getColumns() and
     * getRows() themselves, one past the last tile index.
     */
    private void relaxNeighbor(TileGrid tileGrid, int col, int row, float cost) {

        if (col < 0 || row < 0 || col > tileGrid.getColumns() || row > tileGrid.getRows()) {
            return;
        }

        PathNode node = tileGrid.getCorner(col, row);

        if (node == null) {
            return;
        }

        boolean heavyWalking = false;

        // A blocked gap may only be crossed by a straight move, at a fixed cost
        if (!flying && !canPassBetween(tileGrid, current, node)) {
            if (node.gridX != current.gridX && node.gridY != current.gridY) {
                return;
            }
            heavyWalking = true;
            cost = 5;
        }

        // When the node's startTile is not clear, the cost rises a hundredfold after the crossing
        // cost is set, so a crossing becomes 500.
        if (!isClearTile(node.startTile)) {
            cost *= 100;
        }

        if (extraCosts != null) {
            Float costIncrease = extraCosts.get(node);
            if (costIncrease != null) {
                cost += costIncrease.floatValue();
            }
        }

        float tempG = current.gCost + cost;
        if (closed.containsKey(node) && tempG >= node.gCost) {
            return;
        } else if (!open.containsKey(node) || tempG < node.gCost) {

            if (open.containsKey(node)) {
                queue.remove(node);
            }

            node.previous = current;
            node.gCost = tempG;
            node.walkable = heavyWalking;

            if (target != null) {
                node.hCost = distance(node.gridX, node.gridY, target.gridX, target.gridY) * 8;
            } else if (origin != null) {
                node.hCost = distance(node.gridX, node.gridY, origin.gridX, origin.gridY) * 2;
            } else {
                node.hCost = 0;
            }

            if (!open.containsKey(node)) {
                open.put(node, node);
            }
            queue.add(node);
        }
    }

    /**
     * A tile counts as clear when it has no entity, or only a building whose health is zero or
     * less.
     */
    private static boolean isClearTile(Entity startTile) {
        if (startTile == null || startTile instanceof Building && startTile.getHealth() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether a ground unit may step from corner tile1 to corner tile2 without crossing a
     * wall, by checking the tiles beside the move.
     */
    public static boolean canPassBetween(TileGrid tileGrid, PathNode tile1, PathNode tile2) {

        // Diagonal move: the tile between the two corners must be clear
        if (tile1.gridX != tile2.gridX && tile1.gridY != tile2.gridY) {
            // A diagonal crosses the single tile between the corners; for (3,4) to (4,5), or (4,4)
            // to (3,5), that is tile (3,4). A missing tile lets the move through, unlike in
            // isBlocked.
            PathNode corner = getTile(tileGrid, Math.min(tile1.gridX, tile2.gridX), Math.min(tile1.gridY, tile2.gridY));
            return corner != null ? isClearTile(corner.startTile) : true;
        }
        // Straight move: blocked only if the tiles on both sides of the edge are blocked
        else if (tile1.gridX == tile2.gridX) {

            // A vertical step along column x has tiles (x, minY) and (x-1, minY) on either side of
            // its edge. The move is refused only if both sides are walls or missing, so an edge
            // with a wall on one side stays open.
            PathNode upperCorner = getTile(tileGrid, tile1.gridX, Math.min(tile1.gridY, tile2.gridY));
            PathNode lowerCorner = getTile(tileGrid, tile1.gridX - 1, Math.min(tile1.gridY, tile2.gridY));

            return !(isBlocked(upperCorner) && isBlocked(lowerCorner));

        } else {

            // A horizontal step along row y has tiles (minX, y) and (minX, y-1) on either side of
            // its edge.
            PathNode upperCorner = getTile(tileGrid, Math.min(tile1.gridX, tile2.gridX), tile1.gridY);
            PathNode lowerCorner = getTile(tileGrid, Math.min(tile1.gridX, tile2.gridX), tile1.gridY - 1);

            return !(isBlocked(upperCorner) && isBlocked(lowerCorner));
        }
    }

    /**
     * Returns the first wall, or missing tile, in the size-by-size area whose top-left is to,
     * scanning column by column; returns null when the whole area is open.
     */
    public static PathNode findBlockingTile(TileGrid tileGrid, PathNode from, PathNode to, int size) {
        return findBlockingTileInArea(tileGrid, to.gridX, to.gridY, size, size);
    }

    private static PathNode findBlockingTileInArea(TileGrid tileGrid, int xPos, int yPos, int width, int height) {

        for (int i = xPos; i < xPos + width; i++) {
            for (int j = yPos; j < yPos + height; j++) {
                PathNode adjacentNode = tileGrid.getTile(i, j);
                if (isBlocked(adjacentNode)) {
                    return adjacentNode;
                }
            }
        }

        return null;
    }

    /**
     * Only block size 2 is limited: such a unit may not enter a tile whose depth is above zero.
     */
    public static boolean isAccessible(TileGrid tileGrid, PathNode tile1, PathNode tile2, int size) {
        return size != 2 || tile2.depth <= 0;
    }

    public static PathNode getTile(TileGrid tileGrid, int column, int row) {
        return tileGrid.getTile(column, row);
    }

    public static PathNode getTileSafe(TileGrid tileGrid, int column, int row) {
        return tileGrid.getCorner(column, row);
    }

    /**
     * Null counts as blocked, so a tile that getTile cannot supply acts as a wall. Only a
     * TimedEntity of type WALL blocks; other buildings do not.
     */
    public static boolean isBlocked(PathNode tile) {

        if (tile == null) {
            return true;
        }

        return tile.startTile != null && tile.startTile instanceof TimedEntity
                && ((TimedEntity)tile.startTile).getType() == BuildingType.WALL;
    }

    /**
     * Straight-line distance between two grid points.
     */
    private static float distance(int x1, int y1, int x2, int y2) {
        int x = x1 - x2;
        int y = y1 - y2;
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Walks the previous chain from tile back to the start. Returns the start if it recorded a
     * wall in next; otherwise returns the node nearest the start that did, or null if none did.
     */
    private PathNode findJumpOrigin(PathNode tile) {

        PathNode top = null;
        PathNode it = tile;

        while (it.previous != null) {
            if (it.next != null) {
                top = it;
            }
            it = it.previous;
        }

        return it.next == null ? top : it;
    }

    /**
     * Returns the node just before the crossing step nearest the start, which is where the first
     * crossing begins, or null when the path has no crossing. Returns the start if the start
     * itself is flagged.
     */
    private PathNode findFlaggedNode(PathNode tile) {

        PathNode top = null;
        PathNode it = tile;

        while (it.previous != null) {
            if (it.walkable) {
                top = it.previous;
            }
            it = it.previous;
        }

        return !it.walkable ? top : it;
    }

    /**
     * A level above zero picks the wall-based lookup; otherwise the crossing-based one is used.
     */
    public PathNode getStepNode(PathNode tile, int level) {
        return level > 0 ? findJumpOrigin(tile) : findFlaggedNode(tile);
    }

    /**
     * Turns the previous chain ending at target into moves. Moves are added from target backward
     * and the list is reversed at the end, so they run from the first step after the start to
     * target. When steelToe is set, every point is moved to grid line gridX + 1 and gridY + 1.
     */
    private static SequenceAction<Effect> buildPathSteps(Effect effect, PathNode target, boolean steelToe) {

        World world = effect.getWorld();
        TileGrid tileGrid = world.getGrid();
        SequenceAction<Effect> path = EffectFactory.createHomingTarget(effect);

        // The do-while adds target even when it is the start itself. Otherwise the loop stops
        // before the start, whose previous is null, since the unit is already there.
        do {
            int gridCol = steelToe ? target.gridX + 1 : target.gridX;
            int gridRow = steelToe ? target.gridY + 1 : target.gridY;

            // Crossing steps become arc moves for mobile unit types; every other step is a
            // straight move at the effect's current height.
            if (target.walkable && UnitStats.isMobile(effect.getType())) {
                float wx = tileGrid.columnToWorld(gridCol);
                float wz = tileGrid.rowToWorld(gridRow);

                ArcMoveTask arcTask = new ArcMoveTask(effect, wx, effect.getPosition().y, wz, 10);
                path.getActions().add(arcTask);
            } else {
                MoveTask task = EffectFactory.createUnitEffectAt(effect, tileGrid.columnToWorld(gridCol), effect.getPosition().y, tileGrid.rowToWorld(gridRow));
                path.getActions().add(task);
            }

            target = target.previous;

        } while (target != null && target.previous != null);

        // Restores start-to-target order.
        path.getActions().reverse();
        return path;
    }

    /**
     * STONE_GOLEM paths use the offset grid lines; every other type uses the node's own
     * coordinates.
     */
    public static SequenceAction<Effect> buildPathTo(Effect effect, PathNode target) {
        if (effect.getType() == UnitType.STONE_GOLEM) {
            return buildPathSteps(effect, target, true);
        }
        return buildPathSteps(effect, target, false);
    }

    /**
     * Adds a final straight move to (dstX, dstZ) unless a large unit's block centre already lands
     * on it. The centre is worldX minus 2.5 plus half the block size times 5: for block size 2 and
     * worldX 12.5, that gives 12.5 − 2.5 + 5 = 15. Small units always get the final move.
     */
    public static SequenceAction<Effect> buildPathToPoint(Effect effect, PathNode target, float dstX, float dstZ) {

        SequenceAction<Effect> path = buildPathTo(effect, target);
        int blockSize = UnitStats.getBlockSize(effect.getType());

        if (!isSmallUnit(blockSize)) {
            float finalX = target.worldX - 2.5f + (blockSize / 2f) * 5f;
            float finalZ = target.worldY - 2.5f + (blockSize / 2f) * 5f;
            // A tolerance stands in for exact float equality.
            if (Math.abs(finalX - dstX) < 0.00001f && Math.abs(finalZ - dstZ) < 0.00001f) {
                return path;
            }
        }

        MoveTask lastTouch = EffectFactory.createUnitEffectAt(effect, dstX, effect.getPosition().y, dstZ);
        path.getActions().add(lastTouch);

        return path;
    }

    /**
     * Picks a random side of the entity. It places the point half the entity's size (cellSize ×
     * capacity) out from the centre along one axis and a random amount along that side on the
     * other, then paths there exactly. Example with cellSize 5 and capacity 2: case 0 puts x 5 to
     * the right and z anywhere within ±5. The search uses the calling thread's instance.
     */
    public static SequenceAction<Effect> findPathToWallSide(World world, Effect currentEffect, Entity entity) {

        TileGrid tileGrid = world.getGrid();
        Random random = world.getRandom();
        float cellSize = tileGrid.getCellSize();

        Vector3 position = entity.getPosition();
        float cellX = position.x;
        float cellY = position.z;

        switch (random.nextInt(4)) {
            case 0:
                cellX += 0.5f * cellSize * entity.getCapacity();
                cellY += (random.nextFloat() - 0.5f) * cellSize * entity.getCapacity();
                break;
            case 1:
                cellX -= 0.5f * cellSize * entity.getCapacity();
                cellY += (random.nextFloat() - 0.5f) * cellSize * entity.getCapacity();
                break;
            case 2:
                cellX += (random.nextFloat() - 0.5f) * cellSize * entity.getCapacity();
                cellY += 0.5f * cellSize * entity.getCapacity();
                break;
            case 3:
                cellX += (random.nextFloat() - 0.5f) * cellSize * entity.getCapacity();
                cellY -= 0.5f * cellSize * entity.getCapacity();
                break;
            default:
                break;
        }

        PathNode destination = Pathfinder.getInstance().findDestinationNode(currentEffect.getWorld(), currentEffect, cellX, cellY);
        return destination == null ? null : buildPathToPoint(currentEffect, destination, cellX, cellY);
    }

    /**
     * Finds the wall a unit standing at target would attack. A small unit's corner touches four
     * tiles, (x-1..x, y-1..y); among them the wall with the lowest health wins, the first found on
     * ties. A larger unit checks only its own tile and logs an error when that tile is not a wall.
     * Returns null when no wall is found.
     */
    public TimedEntity findAdjacentWall(PathNode target, World world, int blockSize) {

        TileGrid tileGrid = world.getGrid();

        TimedEntity door = null;
        float lowestHealth = Float.MAX_VALUE;

        if (isSmallUnit(blockSize)) {
            for (int i = 0; i <= 1; i++) {
                for (int j = 0; j <= 1; j++) {

                    PathNode potentialTarget = tileGrid.getTile(target.gridX - i, target.gridY - j);

                    if (potentialTarget != null && potentialTarget.startTile instanceof TimedEntity) {
                        TimedEntity possibleDoor = (TimedEntity)potentialTarget.startTile;
                        if (possibleDoor.getType() == BuildingType.WALL && possibleDoor.getHealth() < lowestHealth) {
                            door = possibleDoor;
                            lowestHealth = possibleDoor.getHealth();
                        }
                    }
                }
            }
        } else {
            if (target.startTile instanceof TimedEntity) {
                TimedEntity possibleDoor = (TimedEntity)target.startTile;
                if (possibleDoor.getType() == BuildingType.WALL) {
                    return possibleDoor;
                }
            }
            GdxLog.error("DEBUG", "The wall tile did not contain a wall");
        }

        return door;
    }

    /**
     * Maps a world point to a search node: the nearest corner for small units. For larger units
     * the point is taken as the block centre and shifted to its top-left tile, the inverse of
     * buildPathToPoint. Example with block size 2: x 15 becomes 15 − 5 + 2.5 = 12.5 before
     * toColumn.
     */
    public static PathNode getTileAtWorld(TileGrid tileGrid, int blockSize, float dstX, float dstZ) {
        return !isSmallUnit(blockSize)
                ? tileGrid.getTile(tileGrid.toColumn(dstX - (blockSize / 2f) * 5f + 2.5f),
                        tileGrid.toRow(dstZ - (blockSize / 2f) * 5f + 2.5f))
                : tileGrid.getCorner(tileGrid.toColumnRounded(dstX), tileGrid.toRowRounded(dstZ));
    }

    /**
     * Block size zero selects corner-based movement throughout this class.
     */
    public static boolean isSmallUnit(int blockSize) {
        return blockSize == 0;
    }

}
