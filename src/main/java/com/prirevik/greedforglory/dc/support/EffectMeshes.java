package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;

/**
 * Builds the outline overlay drawn over the ground with the outline texture: one textured quad
 * per building, just above the ground. With deployArea the quads grow by one tile on each side,
 * the ring around each building where units can't be placed.
 */
public class EffectMeshes {

	public static Mesh build(GameWorld world, boolean deployArea, Mesh previous) {
		if (previous != null) {
			previous.dispose();
		}
		float cell = world.getGrid().getCellSize();
		FloatArray vertices = new FloatArray();
		ShortArray indices = new ShortArray();
		for (Building building : world.getBuildings()) {
			float half = (building.getCapacity() + (deployArea ? 2 : 0)) * cell / 2;
			float x = building.getPosition().x;
			float z = building.getPosition().z;
			short first = (short) (vertices.size / 5);
			// x, y, z, u, v
			vertices.addAll(x - half, 0.05f, z - half, 0, 0, x - half, 0.05f, z + half, 0, 1,
				x + half, 0.05f, z + half, 1, 1, x + half, 0.05f, z - half, 1, 0);
			for (int corner : new int[] { 0, 1, 2, 2, 3, 0 }) {
				indices.add((short) (first + corner));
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
