/*
 * Keeps a rectangular grid of path nodes centered on the world origin in the x/z plane, plus a
 * matching lattice of corner nodes, and converts between world coordinates and column/row indices.
 * Buildings are laid down by placeEntity. It can snap the position first, then passes the
 * footprint's lower-left tile to occupyTiles, which marks both occupancy slots of a square of
 * tiles and its interior corners and raises the depth count around it. removeEntity finds that
 * lower-left tile again by scanning and undoes all three through clearFootprint. Temporary
 * occupants touch only endTile through setOccupant and are undone by revertOccupant, while the
 * remaining queries read the tiles for placement, deployment and walking checks.
 */
package com.prirevik.greedforglory.dc.game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Obstacle;

import java.io.Serializable;

public class TileGrid implements Serializable {
    private static final long serialVersionUID = 1L;

    public int version;

    /**
     * Indexed [column][row]; each PathNode carries the startTile and endTile occupancy slots, a
     * depth counter and the reachable and inOpen flags read by the queries below.
     */
    private PathNode[][] tiles;
    /**
     * A (columns+1) by (rows+1) lattice on tile edges; only its startTile slot is used here,
     * marking corners strictly inside a footprint.
     */
    private PathNode[][] corners;

    private float cellSize;
    private int columns, rows;

    /**
     * Every index conversion below measures from the left and bottom edges of this rectangle.
     */
    private Rectangle bounds;

    protected TileGrid() {}

    public TileGrid(int columns, int rows, float cellSize) {

        this.cellSize = cellSize;
        this.columns = columns;
        this.rows = rows;

        // Bounds lie in the x/z plane; the rectangle's y stands for world z.
        bounds = new Rectangle();
        // Example: 10 columns of size 2 give x from -10 to 10, so column 0 spans [-10, -8).
        bounds.x = -cellSize*columns/2.0f;
        bounds.y = -cellSize*rows/2.0f;
        bounds.width = cellSize*columns;
        bounds.height = cellSize*rows;

        buildGrid();
    }

    public void buildGrid() {

        // Rebuilding replaces every node with a new one, discarding any occupancy and depth
        // already recorded.
        tiles = new PathNode[columns][rows];
        for(int j = 0; j < tiles.length; ++j) {
            for(int k = 0; k < tiles[j].length; ++k) {
                // Each node sits at its tile's center; in the example above column 0 is at x = -9.
                PathNode t = new PathNode(j, k, bounds.x + j*cellSize + cellSize/2, bounds.y + k*cellSize + cellSize/2);

                // Creating a 'crust' around the initial world
                if(j < 3 || k < 3 || j >= 43 || k >= 43) {
                    // canPlace and isAreaFree refuse tiles with this flag set, so nothing can be
                    // placed on the crust; the limits 3 and 43 are fixed and do not follow columns
                    // or rows.
                    t.reachable = true;
                }

                tiles[j][k] = t;
            }
        }

        // Corners form a grid one larger, sitting on the tile edges
        corners = new PathNode[columns+1][rows+1];
        for(int j = 0; j < corners.length; ++j) {
            for(int k = 0; k < corners[j].length; ++k) {
                // Corner (j,k) is the lower-left corner of tile (j,k), and corner (columns, rows)
                // is the far corner of the whole grid.
                corners[j][k] = new PathNode(j, k, bounds.x + j*cellSize, bounds.y + k*cellSize);
            }
        }
    }


    public PathNode tileAtWorld(float x, float z) {
        // Returns null for points whose indices fall off the grid.
        return getTile(toColumn(x), toRow(z));
    }

    public PathNode getTile(int column, int row) {
        if(column < 0 || column >= columns || row < 0 || row >= rows)
            return null;
        return  tiles[column][row];
    }

    public PathNode getCorner(int column, int row) {
        // Upper limits are inclusive because the corner lattice has one more column and row than
        // the tiles.
        if(column < 0 || column > columns || row < 0 || row > rows)
            return null;
        return  corners[column][row];
    }

    /**
     * Get the size of a grid cell in world units
     */
    public float getCellSize() {
        return cellSize;
    }

    public int getColumns() { return columns; }
    public int getRows() { return rows; }

    /**
     * Clear all tiles this occupies, found by scanning the grid for its lowest column and row
     */
    public void removeEntity(Entity obstacle) {
        // The footprint origin is taken as the lowest column and row of any tile whose startTile
        // equals the entity, which matches the square laid down by occupyTiles.
        boolean found = false;
        int minx = Integer.MAX_VALUE, miny = Integer.MAX_VALUE;

        for(int j = 0; j < tiles.length; ++j) {
            for(int k = 0; k < tiles[j].length; ++k) {

                if(tiles[j][k].startTile != null && tiles[j][k].startTile.equals(obstacle)) {
                    minx = Math.min(minx, j);
                    miny = Math.min(miny, k);
                    found = true;
                }

            }
        }

        // An entity that holds no tile is ignored, and depth stays untouched.
        if(!found)
            return;

        clearFootprint(obstacle, minx, miny);

    }

    public void revertOccupant(Entity occupant) {
        // Every tile whose endTile is this occupant gets its startTile back as endTile, which is
        // null on tiles no building holds.
        for(int j = 0; j < tiles.length; ++j) {
            for(int k = 0; k < tiles[j].length; ++k) {

                if(j >= 0 && k >= 0 && j < columns && k < rows && tiles[j][k].endTile != null && tiles[j][k].endTile.equals(occupant)) {
                    tiles[j][k].endTile = tiles[j][k].startTile;
                }
            }
        }

    }

    public void clearFootprint(Entity entity, int startcol, int startrow) {
        for(int x = 0; x < entity.getCapacity(); ++x) {
            for(int y = 0; y < entity.getCapacity(); ++y) {
                // There are no bounds checks, so the footprint must lie fully inside the grid or
                // the array access throws.
                PathNode t = tiles[startcol + x][startrow + y];
                t.startTile = null;
                t.endTile = null;
            }
        }

        // Clear the corners inside the footprint
        for(int x = 1; x < entity.getCapacity(); ++x) {
            // Only corners strictly inside the square are touched: capacity 3 at (5,5) clears
            // corners 6 and 7 on each axis, matching what occupyTiles marked.
            for(int y = 1; y < entity.getCapacity(); ++y) {
                PathNode t = corners[startcol + x ][startrow + y];
                t.startTile = null;
            }
        }

        // This must get the same start as occupyTiles did, so the depth decrements land where the
        // increments were made.
        removeInfluenceAt(entity, startcol, startrow);
    }

    public void addInfluence(Entity entity, int startcol, int startrow) {
        // Obstacles add no depth, so canDeployAt does not block the tiles around them.
        if(entity instanceof Obstacle)
            return;

        // Covers columns startcol-1 through startcol+capacity-1 and the same rows: capacity 2 at
        // (5,5) raises depth on the 3x3 block from (4,4) to (6,6), clipped at the grid edge. Depth
        // is a count, so overlapping entities add up.
        for(int x = -1; x < entity.getCapacity(); ++x) {
            for(int y = -1; y < entity.getCapacity(); ++y) {
                if(startcol + x >= 0 && startcol + x < columns && startrow + y >= 0 && startrow + y < rows) {
                    tiles[startcol + x][startrow + y].depth += 1;
                }
            }
        }
    }

    public void removeInfluence(Entity entity) {
        // Finds the lowest occupied tile as removeEntity does. If none is found the start stays
        // Integer.MAX_VALUE, every index fails the bounds test (larger offsets overflow to
        // negative), and depth is unchanged.
        int minx = Integer.MAX_VALUE, miny = Integer.MAX_VALUE;

        for(int j = 0; j < tiles.length; ++j) {
            for(int k = 0; k < tiles[j].length; ++k) {

                if(tiles[j][k].startTile != null && tiles[j][k].startTile.equals(entity)) {
                    minx = Math.min(minx, j);
                    miny = Math.min(miny, k);
                }

            }
        }

        removeInfluenceAt(entity, minx, miny);
    }

    public void removeInfluenceAt(Entity entity, int startcol, int startrow) {
        if(entity instanceof Obstacle)
            return;

        // Mirrors addInfluence over the same block, so the two must be called in pairs for depth
        // to return to its earlier value.
        for(int x = -1; x < entity.getCapacity(); ++x) {
            for(int y = -1; y < entity.getCapacity(); ++y) {
                if(startcol + x >= 0 && startcol + x < columns && startrow + y >= 0 && startrow + y < rows) {
                    tiles[startcol + x][startrow + y].depth -= 1;
                }
            }
        }
    }

    public void occupyTiles(Entity entity, int startcol, int startrow) {
        // Writes both occupancy slots with no bounds check, so the footprint must fit the grid.
        for(int x = 0; x < entity.getCapacity(); ++x) {
            for(int y = 0; y < entity.getCapacity(); ++y) {
                PathNode t = tiles[startcol + x][startrow + y];
                t.startTile = entity;
                t.endTile = entity;
            }
        }

        // Mark the corners inside the footprint
        for(int x = 1; x < entity.getCapacity(); ++x) {
            for(int y = 1; y < entity.getCapacity(); ++y) {
                PathNode t = corners[startcol + x][startrow + y];
                t.startTile = entity;
            }
        }

        addInfluence(entity, startcol, startrow);
    }

    public void snapEntity(Entity entity) {
        // snapToGrid changes the entity's position vector in place.
        snapToGrid(entity.getPosition(), entity.getCapacity());
    }

    public void setOccupant(Entity occupant, int startcol, int startrow) {
        // Only endTile is written and startTile is left as is; cells off the grid are skipped
        // rather than throwing.
        for(int x = 0; x < occupant.getCapacity(); ++x) {
            for(int y = 0; y < occupant.getCapacity(); ++y) {
                int col = startcol + x;
                int row = startrow + y;
                if(col < 0 || row < 0 || col >= columns || row >= rows)
                    continue;

                tiles[col][row].endTile = occupant;
            }
        }
    }


    public void placeEntity(Entity entity, boolean snapped) {
        if(snapped)
            snapEntity(entity);

        // The position is the footprint center, so subtracting half its width gives the lower-left
        // tile: cellSize 2, bounds from -10, capacity 2 at x = 0 gives (10 - 2)/2 = column 4, so
        // columns 4 and 5.
        occupyTiles(entity, toColumn(entity.getPosition().x - entity.getCapacity() * cellSize / 2), toRow(entity.getPosition().z - entity.getCapacity() * cellSize / 2));
    }

    public void placeOccupant(Entity occupant, boolean snapped) {

        if(snapped)
            snapEntity(occupant);

        setOccupant(occupant, toColumn(occupant.getPosition().x - occupant.getCapacity() * cellSize / 2), toRow(occupant.getPosition().z - occupant.getCapacity() * cellSize / 2));
    }

    public float columnToWorld(int column) {
        // World coordinate of a column's low edge, which is also the x of the corner at that
        // index.
        return bounds.x + column * cellSize;
    }

    public float rowToWorld(int row) {
        return bounds.y + row * cellSize;
    }

    public int toColumn(float world_x) {
        // The int cast truncates toward zero, so points up to one cell left of the grid still give
        // 0. Points further out give negative indices, and points past the right edge give indices
        // of columns or more; getTile rejects both.
        return (int)((bounds.width/2 + world_x)/cellSize);
    }

    public int toRow(float world_y) {
        return (int)((bounds.height/2 + world_y)/cellSize);
    }

    public int toColumnRounded(float world_x) {
        // Rounds to the nearest edge index instead of truncating: offset 11.2 with cellSize 2
        // gives 5.6, so 6, where toColumn gives 5.
        return Math.round((bounds.width/2 + world_x)/cellSize);
    }

    public int toRowRounded(float world_y) {
        return Math.round((bounds.height/2 + world_y)/cellSize);
    }

    public void clampToBounds(Vector3 position) {
        // The 0.1 inset keeps the point strictly inside the grid, so toColumn and toRow yield
        // valid indices for it.
        position.x = Math.min(position.x, bounds.x + bounds.width - 0.1f);
        position.x = Math.max(position.x, bounds.x + 0.1f);
        position.z = Math.min(position.z, bounds.y + bounds.height - 0.1f);
        position.z = Math.max(position.z, bounds.y + 0.1f);
    }

    public void clampToBoundsWithMargin(Vector3 position, float cellMargin) {
        // The allowed area grows outward by cellMargin cells on every side, so the result may lie
        // off the grid.
        float extra_margin = cellMargin * cellSize;
        position.x = Math.min(position.x, bounds.x + bounds.width + extra_margin);
        position.x = Math.max(position.x, bounds.x - extra_margin);
        position.z = Math.min(position.z, bounds.y + bounds.height + extra_margin);
        position.z = Math.max(position.z, bounds.y - extra_margin);
    }


    public Vector3 snapToGrid(Vector3 position, int size) {

        float dx, dz;

        // Even sizes snap the center to multiples of cellSize measured from the world origin, and
        // odd sizes snap it to odd multiples of half a cell.
        if (size % 2 == 0) {
            dx = position.x % cellSize;
            dz = position.z % cellSize;
        } else {
            dx = (position.x + cellSize/2) % cellSize;
            dz = (position.z + cellSize/2) % cellSize;
        }


        // Java's % keeps the dividend's sign, so negative coordinates are shifted into [0,
        // cellSize).
        if (dx < 0) dx += cellSize;
        if (dz < 0) dz += cellSize;

        // Moves to the nearer snap point, with ties going down: cellSize 2, size 1, x = 3.4 gives
        // dx 0.4 and x = 3.0, while size 2 gives dx 1.4 and x = 4.0.
        if(dx > cellSize/2) {
            position.x = (position.x) + (cellSize - dx);
        } else {
            position.x -= dx;
        }

        if(dz > cellSize/2) {
            position.z = (position.z) + (cellSize - dz);
        } else {
            position.z -= dz;
        }

        // The center is then pushed inward so the whole size by size footprint stays inside
        // bounds.
        if (position.x - size*cellSize/2 < bounds.x) {
            position.x = bounds.x + size*cellSize/2;
        } else if (position.x + size*cellSize/2 > bounds.x + bounds.width) {
            position.x = bounds.x + bounds.width - size*cellSize/2;
        }

        if (position.z - size*cellSize/2 < bounds.y) {
            position.z = bounds.y + size*cellSize/2;
        } else if (position.z + size*cellSize/2 > bounds.y + bounds.height) {
            position.z = bounds.y + bounds.height - size*cellSize/2;
        }


        // The same vector that was modified is returned.
        return position;
    }

    /**
     * Check whether an entity can be placed on its current position. The entity might have been previously
     * occupying tiles
     */
    public boolean canPlace(Entity entity) {

        int startcol = toColumn(entity.getPosition().x - entity.getCapacity() * cellSize / 2);
        int startrow = toRow(entity.getPosition().z - entity.getCapacity() * cellSize / 2);

        for(int j = startcol; j < (entity.getCapacity() + startcol); ++j) {
            for(int k = startrow; k < (entity.getCapacity() + startrow); ++k) {

                PathNode t = getTile(j,k);

                // Tiles held by this entity itself pass, so an entity already on the grid can be
                // checked at a new spot overlapping its old one; tiles off the grid or with the
                // reachable flag set fail.
                if(t == null || t.startTile != null && !t.startTile.equals(entity) || t.reachable) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isAreaFree(float center_x, float center_z, int size) {
        int startcol = toColumn(center_x - size * cellSize / 2);
        int startrow = toRow(center_z - size * cellSize / 2);

        for(int j = startcol; j < (size + startcol); ++j) {
            for(int k = startrow; k < (size + startrow); ++k) {

                PathNode t = getTile(j,k);

                // Unlike canPlace, any occupant blocks the area, including the entity being moved.
                if(t == null || t.startTile != null || t.reachable) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isAreaFreeAt(Vector2 position, int size) {
        // The vector's y is read as world z.
        return isAreaFree(position.x, position.y, size);
    }

    public boolean isWall(Vector2 position) {
        PathNode tile = getTile(toColumn(position.x), toRow(position.y));
        // True only for a tile whose startTile is a TimedEntity of type WALL; positions off the
        // grid give false.
        return tile != null && tile.startTile instanceof TimedEntity && ((TimedEntity)tile.startTile).getType() == BuildingType.WALL;
    }


    public boolean isWalkable(float x, float y) {
        PathNode node = getTile(toColumn(x), toRow(y));
        // Points off the grid are not walkable; on the grid only the inOpen flag decides, and
        // occupancy is not checked.
        return node != null && !node.inOpen;
    }

    public boolean isAreaWalkable(float center_x, float center_y, int size) {
        // Uses rounded indices, unlike the placement checks, so the start snaps to the nearest
        // tile edge.
        int startcol = toColumnRounded(center_x - size * cellSize / 2);
        int startrow = toRowRounded(center_y - size * cellSize / 2);

        for(int j = startcol; j < (size + startcol); ++j) {
            for(int k = startrow; k < (size + startrow); ++k) {

                PathNode t = getTile(j,k);

                // Tiles held by an Obstacle stay walkable, while any other occupant or the inOpen
                // flag blocks.
                if(t == null || t.inOpen || t.startTile != null && !(t.startTile instanceof Obstacle)) {
                    return false;
                }
            }
        }

        return true;
    }

    public PathNode[][] getTiles() {
        // The live array is returned, so changes made by callers act on this grid.
        return tiles;
    }

    // Units are placed on tiles that hold nothing and lie outside every building's influence ring.
    public boolean canDeployAt(float center_x, float center_z, int size) {
        int startcol = toColumn(center_x - size * cellSize / 2);
        int startrow = toRow(center_z - size * cellSize / 2);

        for(int j = startcol; j < (size + startcol); ++j) {
            for(int k = startrow; k < (size + startrow); ++k) {
                PathNode t = getTile(j,k);
                if(t == null || t.startTile != null || t.depth > 0) {
                    return false;
                }
            }
        }

        return true;
    }
}
