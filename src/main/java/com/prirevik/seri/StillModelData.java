package com.prirevik.seri;

import java.io.Serializable;

/**
 * The Java-serialised content of a .sm file: one textured triangle mesh. Each vertex is five
 * floats (x, y, z, u, v); indices are a triangle list into those vertices.
 */
public class StillModelData implements Serializable {
    private static final long serialVersionUID = 1L;

    public short[] indices;
    public float[] verts;
}
