/*
 * Reads a Java-serialized BatchKeyframeAnimation file and wraps its geometry in libGDX ModelData.
 * The ModelData has one node, one mesh, one triangle mesh part and one bare material, and it is
 * returned in a KanAsset together with the file's animations and keyframes. As an AssetManager
 * loader it does all its work in the synchronous step: getDependencies reports none, loadAsync
 * does nothing, and loadSync resolves the file name and calls the static loader. The static
 * methods can also be called directly with a FileHandle, and a read or class-resolution failure is
 * logged and yields null instead of an exception.
 */
package com.prirevik.greedforglory.asset.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMaterial;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMesh;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMeshPart;
import com.badlogic.gdx.graphics.g3d.model.data.ModelNode;
import com.badlogic.gdx.graphics.g3d.model.data.ModelNodePart;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.dc.effects.KanAsset;
import com.prirevik.seri.BatchKeyframeAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class KeyframeAnimationLoader extends AsynchronousAssetLoader<KanAsset, KeyframeAnimationLoaderParameters> {

    private static final String TAG = KeyframeAnimationLoader.class.getName();

    public KeyframeAnimationLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Passes the file's parent folder as the directory argument of the two-argument overload.
     */
    public static KanAsset loadKeyframeAnimation(FileHandle file) {
        return loadKeyframeAnimation(file, file.parent());
    }

    public static KanAsset loadKeyframeAnimation(FileHandle file, FileHandle dir) {
        BatchKeyframeAnimation sm;

        try {
            InputStream in = file.read();

            // The stream is closed in finally so it is released whether deserialization succeeds
            // or throws; an IOException raised by close itself still lands in the catch below.
            try {
                ObjectInput keyframes = new ObjectInputStream(in);
                sm = (BatchKeyframeAnimation) keyframes.readObject();
            } finally {
                in.close();
            }
        } catch (ClassNotFoundException bucd) {
            GdxLog.error(TAG, "Problem loading .kan", bucd);
            return null;
        } catch (IOException ex) {
            GdxLog.error(TAG, "Problem loading .kan", ex);
            return null;
        }

        // Each vertex takes 5 floats, 3 for position then 2 for texture coordinates, so sm.verts
        // must use that order; for example 4 vertices need 20 floats.
        List<VertexAttribute> meshAttributes = new ArrayList<>();
        meshAttributes.add(new VertexAttribute(Usage.Position, 3, "a_position"));
        meshAttributes.add(new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));

        ModelData md = new ModelData();

        ModelNode n = new ModelNode();

        // These ids link the pieces: the node's meshId must equal the mesh id, the node part's
        // meshPartId the mesh part id, and its materialId the material id, so renaming one means
        // renaming its partner.
        n.id = "node1";
        n.meshId = "mesh1";
        n.scale = new Vector3(1, 1, 1);
        n.translation = new Vector3();
        n.rotation = new Quaternion();

        ModelNodePart np = new ModelNodePart();

        np.meshPartId = "part1";
        np.materialId = "default";
        n.parts = new ModelNodePart[] { np };

        ModelMeshPart p = new ModelMeshPart();

        p.id = "part1";
        // Indices are read as a plain triangle list, three per face.
        p.indices = sm.indices;
        p.primitiveType = GL20.GL_TRIANGLES;

        ModelMesh md2 = new ModelMesh();

        md2.id = "mesh1";
        md2.attributes = meshAttributes.toArray(new VertexAttribute[meshAttributes.size()]);
        md2.vertices = sm.verts;
        md2.parts = new ModelMeshPart[] { p };

        md.nodes.add(n);
        md.meshes.add(md2);

        // The material carries only its id and no colour or texture attributes.
        ModelMaterial m = new ModelMaterial();

        m.id = "default";
        md.materials.add(m);

        // Animations and keyframes pass through exactly as deserialized, next to the model data
        // built above.
        return new KanAsset(md, sm.animations, sm.keyframes);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, KeyframeAnimationLoaderParameters parameter) {
        return collectDependencies(fileName, parameter);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, KeyframeAnimationLoaderParameters parameter) {
        prepareAsync(manager, fileName, parameter);
    }

    @Override
    public KanAsset loadSync(AssetManager manager, String fileName, FileHandle file, KeyframeAnimationLoaderParameters parameter) {
        return loadSynchronously(manager, fileName, parameter);
    }

    /**
     * Returning null tells AssetManager that this asset has no dependencies.
     */
    public Array<AssetDescriptor> collectDependencies(String fileName, KeyframeAnimationLoaderParameters parameters) {
        return null;
    }

    /**
     * Does nothing, so all reading and building is left to loadSynchronously.
     */
    public void prepareAsync(AssetManager manager, String fileName, KeyframeAnimationLoaderParameters parameters) {

    }

    public KanAsset loadSynchronously(AssetManager manager, String fileName, KeyframeAnimationLoaderParameters parameters) {
        // resolve maps the name through the resolver given to the constructor.
        return loadKeyframeAnimation(resolve(fileName));
    }
}
