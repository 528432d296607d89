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

    /** The clip a model plays for this animation: the one named like it, or null when it has none. */
    public String getAnimationName(AnimationType type) {
        return animations.containsKey(type.name()) ? type.name() : null;
    }

    /** The length of the clip in seconds: the time of its last keyframe, 0 when it has none. */
    public float getDuration(String name) {
        float[] times = name != null ? animations.get(name) : null;
        return times == null || times.length == 0 ? 0f : times[times.length - 1];
    }
}
