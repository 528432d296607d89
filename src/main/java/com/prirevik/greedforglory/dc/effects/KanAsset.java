package com.prirevik.greedforglory.dc.effects;

import com.badlogic.gdx.graphics.g3d.model.data.ModelData;

import java.util.HashMap;

/**
 * A loaded .kan file: the model data of its mesh with the animations and keyframes read with it.
 */
public class KanAsset {
    public final ModelData data;
    /** For each animation name, the times (in seconds) of its keyframes. */
    public final HashMap<String, float[]> animations;
    /** For each animation name, the vertices of each keyframe. */
    public final HashMap<String, float[][]> keyframes;

    public KanAsset(ModelData data, HashMap<String, float[]> animations, HashMap<String, float[][]> keyframes) {
        this.data = data;
        this.animations = animations;
        this.keyframes = keyframes;
    }
}
