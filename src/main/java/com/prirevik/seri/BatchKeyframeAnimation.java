package com.prirevik.seri;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The Java-serialised content of a .kan file: one textured triangle mesh in its rest pose plus
 * its vertex keyframe animations. Each vertex is vertSize floats (x, y, z, u, v); indices are a
 * triangle list of indexSize entries.
 */
public class BatchKeyframeAnimation implements Serializable {
    private static final long serialVersionUID = 1L;

    public short[] indices;
    public int indexSize;
    public float[] verts;
    public int vertSize;
    /** For each animation name, the times (in seconds) of its keyframes, ascending. */
    public HashMap<String, float[]> animations;
    /** For each animation name, the vertices of each keyframe, laid out as verts. */
    public HashMap<String, float[][]> keyframes;
}
