package com.prirevik.greedforglory.asset.loader;

import b.a.b.a.a_2;
import b.a.b.a.b_2;
import b.a.b.a.c_2;
import b.a.b.a.d;
import b.a.b.a.e;
import b.a.b.a.f;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.Log2;
import com.prirevik.greedforglory.dc.effects.KanAsset;
import com.prirevik.seri.BatchKeyframeAnimation;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a single-mesh model from a serialized .kan file and wraps it together with that file's
 * animation and keyframe data.
 */
@SuppressWarnings("unchecked")
public class KeyframeAnimationLoader extends AsynchronousAssetLoader<KanAsset, KeyframeAnimationLoaderParameters> {

    private static final String TAG = KeyframeAnimationLoader.class.getName();

    public KeyframeAnimationLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    public static KanAsset loadKeyframeAnimation(FileHandle file) {
        return loadKeyframeAnimation(file, file.parent());
    }

    /**
     * Returns null and logs the error when reading or deserializing fails.
     */
    public static KanAsset loadKeyframeAnimation(FileHandle file, FileHandle dir) {
        BatchKeyframeAnimation sm;

        try {
            // The stream is closed in the finally block even if readObject throws.
            ObjectInput keyframes = new ObjectInputStream(file.read());

            try {
                sm = (BatchKeyframeAnimation) keyframes.readObject();
            } finally {
                keyframes.close();
            }
        } catch (ClassNotFoundException bucd) {
            Log2.error(TAG, "Problem loading .kan", bucd);
            return null;
        } catch (IOException ex) {
            Log2.error(TAG, "Problem loading .kan", ex);
            return null;
        }

        // Each vertex holds 3 position components and 2 texture components, 5 in total.
        List<VertexAttribute> meshAttributes = new ArrayList<>();
        meshAttributes.add(new VertexAttribute(0, 3, "a_position"));
        meshAttributes.add(new VertexAttribute(3, 2, "a_texCoord0"));

        a_2 md = new a_2();

        // The model has one node, one mesh, one part and one material. The names "mesh1", "part1"
        // and "default" are repeated below as matching pairs.
        f n = new f();

        n.a = "node1";
        n.f = "mesh1";
        n.e = new Vector3(1, 1, 1);
        n.c = new Vector3();
        n.d = new Quaternion();

        e np = new e();

        np.b = "part1";
        np.a = "default";
        n.g = new e[] { np };

        d p = new d();

        p.a = "part1";
        p.d = sm.indices;
        p.e = sm.indexSize;
        // Indices are drawn as a triangle list, so the index count should be a multiple of 3.
        p.c = GL20.GL_TRIANGLES;

        c_2 md2 = new c_2();

        md2.a = "mesh1";
        md2.b = meshAttributes.toArray(new VertexAttribute[meshAttributes.size()]);
        md2.e = sm.verts;
        md2.f = sm.vertSize;
        md2.d = new d[] { p };

        md.c.add(n);
        md.a.add(md2);

        b_2 m = new b_2();

        m.a = "default";
        md.b.add(m);

        return new KanAsset(md, sm.animations, sm.keyframes);
    }

    /**
     * Returns null, so the asset has no dependencies.
     */
    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, KeyframeAnimationLoaderParameters parameter) {
        return collectDependencies(fileName, parameter);
    }

    /**
     * Nothing happens off the loading thread; all reading is done in loadSync.
     */
    @Override
    public void loadAsync(AssetManager manager, String fileName, KeyframeAnimationLoaderParameters parameter) {
        prepareAsync(manager, fileName, parameter);
    }

    @Override
    public KanAsset loadSync(AssetManager manager, String fileName, KeyframeAnimationLoaderParameters parameter) {
        return loadSynchronously(manager, fileName, parameter);
    }

    public Array<AssetDescriptor> collectDependencies(String fileName, KeyframeAnimationLoaderParameters parameters) {
        return null;
    }

    public void prepareAsync(AssetManager manager, String fileName, KeyframeAnimationLoaderParameters parameters) {

    }

    public KanAsset loadSynchronously(AssetManager manager, String fileName, KeyframeAnimationLoaderParameters parameters) {
        return loadKeyframeAnimation(resolve(fileName));
    }
}
