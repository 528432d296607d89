/*
 * Checks that both model loaders turn a Java-serialised mesh file into libGDX ModelData with
 * exactly one node, mesh, part and material. Each test writes a StillModelData or
 * BatchKeyframeAnimation into a temporary folder with write and then loads it. The still model
 * goes straight through StillModelLoader.loadStillModelData. The keyframe file goes through a
 * GameAssetManager with KeyframeAnimationLoader registered for the suffix kan. Both results are
 * checked by assertSingleMesh against the shared indices and verts.
 */
package com.prirevik.greedforglory.asset.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMesh;
import com.badlogic.gdx.graphics.g3d.model.data.ModelNode;
import com.prirevik.greedforglory.dc.effects.KanAsset;
import com.prirevik.greedforglory.dc.support.GameAssetManager;
import com.prirevik.seri.BatchKeyframeAnimation;
import com.prirevik.seri.StillModelData;

import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelLoadersTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final short[] indices = { 0, 1, 2 };
    /**
     * Fifteen floats make three vertices of five (x, y, z, u, v): (0,0,0) with uv (0,0), (1,0,0)
     * with uv (1,0) and (0,1,0) with uv (0,1). That matches the Position and TextureCoordinates
     * attributes the assertions expect.
     */
    private final float[] verts = { 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1 };

    private FileHandle write(String name, Serializable data) throws Exception {
        FileHandle file = new FileHandle(new File(dir.getRoot(), name));
        // write(false) replaces any earlier content. Closing the ObjectOutputStream flushes it, so
        // the loader reads a complete object.
        ObjectOutputStream out = new ObjectOutputStream(file.write(false));
        out.writeObject(data);
        out.close();
        return file;
    }

    /** The one node draws the one part of the one mesh with the one material, as 0.9.9's Model links them. */
    private void assertSingleMesh(ModelData md) {
        ModelNode node = md.nodes.get(0);
        ModelMesh mesh = md.meshes.get(0);
        assertEquals(1, md.nodes.size);
        assertEquals(mesh.id, node.meshId);
        assertEquals(mesh.parts[0].id, node.parts[0].meshPartId);
        assertEquals(md.materials.get(0).id, node.parts[0].materialId);
        // A delta of 0 demands exact equality, so a loader that rescaled or reordered vertex data
        // would fail here.
        assertArrayEquals(verts, mesh.vertices, 0f);
        assertArrayEquals(indices, mesh.parts[0].indices);
        assertEquals(Usage.Position, mesh.attributes[0].usage);
        assertEquals(Usage.TextureCoordinates, mesh.attributes[1].usage);
    }

    @Test
    public void stillModelFileBecomesModelData() throws Exception {
        StillModelData sm = new StillModelData();
        sm.indices = indices;
        sm.verts = verts;

        assertSingleMesh(StillModelLoader.loadStillModelData(write("a.sm", sm)));
    }

    @Test
    public void keyframeFileLoadsThroughAssetManager() throws Exception {
        BatchKeyframeAnimation kan = new BatchKeyframeAnimation();
        kan.indices = indices;
        kan.indexSize = indices.length;
        kan.verts = verts;
        // Five floats per vertex and an index count equal to the array length (3) describe the
        // same triangle as the still model.
        kan.vertSize = 5;
        kan.animations = new HashMap<>();
        kan.animations.put("idle", new float[] { 0f, 0.5f });
        kan.keyframes = new HashMap<>();
        // Two keyframes, one for each of the two times given for idle, both reusing the rest-pose
        // vertices.
        kan.keyframes.put("idle", new float[][] { verts, verts });
        final FileHandle file = write("a.kan", kan);

        // The resolver ignores the requested name and always answers the temporary file, so only
        // the name's suffix matters for choosing the loader.
        FileHandleResolver resolver = new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                return file;
            }
        };
        GameAssetManager assets = new GameAssetManager(resolver);
        assets.setLoader(KanAsset.class, "kan", new KeyframeAnimationLoader(resolver));
        assets.load("a.kan", KanAsset.class);
        // finishLoading blocks until every queued asset has loaded, so the get below finds it.
        assets.finishLoading();
        KanAsset asset = assets.get("a.kan", KanAsset.class);

        assertSingleMesh(asset.data);
        assertArrayEquals(new float[] { 0f, 0.5f }, asset.animations.get("idle"), 0f);
        // The keyframe count must equal the number of times stored for the same animation.
        assertEquals(2, asset.keyframes.get("idle").length);
    }
}
