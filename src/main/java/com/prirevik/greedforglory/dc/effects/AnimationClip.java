package com.prirevik.greedforglory.dc.effects;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

/**
 * A model instance of a .kan asset that plays its keyframe animations on its own copy of the mesh:
 * play starts a clip, update advances it and blends the positions of the two keyframes around the
 * clip time.
 */
public class AnimationClip extends ModelInstance {
    public final KanAsset data;
    private String name;
    private boolean looping;
    private float time;
    private float[] vertices;

    public AnimationClip(KanAsset data) {
        super(new Model(data.data));
        this.data = data;
    }

    /**
     * Starts the named clip from its first keyframe; a looping clip starts over at its end, the
     * other stays on its last keyframe.
     */
    public void play(String name, boolean looping) {
        this.name = name;
        this.looping = looping;
        this.time = 0f;
        applyFrame();
    }

    public void setAnimation(String name) {
        play(name, true);
    }

    public String getName() {
        return name;
    }

    public void update(float delta) {
        if (name == null) {
            return;
        }
        time += delta;
        float duration = data.getDuration(name);
        if (time > duration) {
            time = looping && duration > 0f ? time % duration : duration;
        }
        applyFrame();
    }

    private void applyFrame() {
        float[] times = data.animations.get(name);
        float[][] frames = data.keyframes.get(name);
        if (times == null || frames == null || frames.length == 0) {
            return;
        }
        int next = 0;
        while (next < times.length - 1 && next < frames.length - 1 && times[next] < time) {
            next++;
        }
        int prev = next > 0 ? next - 1 : 0;
        float span = times[next] - times[prev];
        float alpha = span > 0f ? (time - times[prev]) / span : 1f;
        if (alpha > 1f) {
            alpha = 1f;
        }

        Mesh mesh = model.meshes.first();
        int count = mesh.getNumVertices();
        int stride = mesh.getVertexSize() / 4;
        if (vertices == null) {
            vertices = new float[count * stride];
            mesh.getVertices(vertices);
        }
        // A keyframe holds either positions only or whole vertices; its positions are blended in.
        float[] a = frames[prev];
        float[] b = frames[next];
        int frameStride = a.length / count;
        for (int v = 0; v < count; v++) {
            for (int c = 0; c < 3; c++) {
                float from = a[v * frameStride + c];
                vertices[v * stride + c] = from + (b[v * frameStride + c] - from) * alpha;
            }
        }
        mesh.setVertices(vertices);
    }
}
