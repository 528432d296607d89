package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;

/**
 * Builds the outline overlay drawn over the ground with the outline texture: one textured quad
 * per grid tile that holds something, just above the ground. With deployArea it also covers the
 * tiles of the buildings' influence rings, so it shows every tile where units can't be placed.
 */
public class EffectMeshes {

	public static Mesh build(GameWorld world, boolean deployArea, Mesh previous) {
		if (previous != null) {
			previous.dispose();
		}
		TileGrid grid = world.getGrid();
		float half = grid.getCellSize() / 2;
		FloatArray vertices = new FloatArray();
		ShortArray indices = new ShortArray();
		for (PathNode[] column : grid.getTiles()) {
			for (PathNode tile : column) {
				if (tile.startTile == null && !(deployArea && tile.depth > 0)) {
					continue;
				}
				float x = tile.worldX;
				float z = tile.worldY;
				short first = (short) (vertices.size / 5);
				// x, y, z, u, v
				float[] quad = { x - half, 0.05f, z - half, 0, 0, x - half, 0.05f, z + half, 0, 1,
					x + half, 0.05f, z + half, 1, 1, x + half, 0.05f, z - half, 1, 0 };
				for (float value : quad) {
					vertices.add(value);
				}
				for (int corner : new int[] { 0, 1, 2, 2, 3, 0 }) {
					indices.add((short) (first + corner));
				}
			}
		}
		if (indices.size == 0) {
			return null;
		}
		Mesh mesh = new Mesh(true, vertices.size / 5, indices.size, new VertexAttribute(Usage.Position, 3, "a_position"),
			new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
		mesh.setVertices(vertices.toArray());
		mesh.setIndices(indices.toArray());
		return mesh;
	}
}
