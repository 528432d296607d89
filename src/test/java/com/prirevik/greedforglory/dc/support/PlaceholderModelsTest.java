/*
 * Collects AssetPathResolver.placeholderFiles plus models/Base.sm and finds each one on the test
 * classpath. For .sm still models and .kan keyframe animations it loads the data and checks the
 * shape of the first mesh; files of other kinds only have to exist.
 */
package com.prirevik.greedforglory.dc.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMesh;
import com.prirevik.greedforglory.asset.loader.KeyframeAnimationLoader;
import com.prirevik.greedforglory.asset.loader.StillModelLoader;

import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PlaceholderModelsTest {

    /** Every file the resolver falls back to, and the ground under each building, ships and reads as a mesh. */
    @Test
    public void placeholdersShipAndLoad() throws Exception {
        Set<String> names = new HashSet<>(AssetPathResolver.placeholderFiles);
        names.add("models/Base.sm");
        for (String name : names) {
            URL url = getClass().getClassLoader().getResource(name);
            assertNotNull(name, url);
            // new File(URI) accepts only file URIs, so the resources must lie on disk rather than
            // inside a jar.
            FileHandle file = new FileHandle(new File(url.toURI()));
            ModelData md = name.endsWith(".sm") ? StillModelLoader.loadStillModelData(file)
                    : name.endsWith(".kan") ? KeyframeAnimationLoader.loadKeyframeAnimation(file).data : null;
            if (md != null) {
                ModelMesh mesh = md.meshes.get(0);
                // Whole triangles: the first part's index count divides by 3, and the vertex array
                // holds whole five-float vertices.
                assertEquals(name, 0, mesh.parts[0].indices.length % 3);
                assertEquals(name, 0, mesh.vertices.length % 5);
            }
        }
    }
}
