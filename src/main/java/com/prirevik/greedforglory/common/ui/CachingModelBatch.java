package com.prirevik.greedforglory.common.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.EnumMap;
import java.util.EnumSet;

/**
 * The game's model batch. Between begin and end it collects model instances and draws them at end
 * with the game's unshaded shader: u_projView takes the camera's matrix times each part's world
 * transform, the diffuse texture is bound to unit 0 (u_diffuse), and the optional u_color and
 * u_alphaTest take the material's tint and alpha test. Each ModelCacheType group of static models
 * can be kept in a cache that is rebuilt only after markDirty or reset. The batch counts the parts
 * it draws.
 */
public class CachingModelBatch implements RenderBatch {

    private final ShaderProgram shader;
    private final Array<ModelInstance> queue = new Array<ModelInstance>();
    private final EnumMap<ModelCacheType, Array<ModelInstance>> caches = new EnumMap<ModelCacheType, Array<ModelInstance>>(ModelCacheType.class);
    private final EnumMap<ModelCacheType, Long> dirtyAt = new EnumMap<ModelCacheType, Long>(ModelCacheType.class);
    private final EnumSet<ModelCacheType> dirty = EnumSet.allOf(ModelCacheType.class);
    private final Array<Renderable> renderables = new Array<Renderable>();
    private final Pool<Renderable> pool = new Pool<Renderable>() {
        @Override
        protected Renderable newObject() {
            return new Renderable();
        }
    };
    private final Matrix4 projView = new Matrix4();
    private Array<ModelInstance> building;
    private Camera camera;
    private int renderCount;

    public CachingModelBatch(ShaderProgram shader) {
        this.shader = shader;
        for (ModelCacheType type : ModelCacheType.values())
            caches.put(type, new Array<ModelInstance>());
    }

    public void begin(Camera camera) {
        this.camera = camera;
        queue.clear();
    }

    /**
     * Queues the instance for end, or records it in the cache that beginCache opened.
     */
    @Override
    public void add(ModelInstance instance) {
        if (building != null)
            building.add(instance);
        else
            queue.add(instance);
    }

    public void end() {
        shader.begin();
        for (ModelInstance instance : queue)
            instance.getRenderables(renderables, pool);
        for (Renderable renderable : renderables) {
            projView.set(camera.combined).mul(renderable.worldTransform);
            shader.setUniformMatrix("u_projView", projView);
            bind(renderable.material);
            renderable.mesh.render(shader, renderable.primitiveType, renderable.meshPartOffset, renderable.meshPartSize);
            unbind(renderable.material);
        }
        renderCount += renderables.size;
        pool.freeAll(renderables);
        renderables.clear();
        queue.clear();
        shader.end();
    }

    private void bind(Material material) {
        TextureAttribute texture = (TextureAttribute) material.get(TextureAttribute.Diffuse);
        if (texture != null)
            texture.textureDescription.texture.bind(0);
        BlendingAttribute blending = (BlendingAttribute) material.get(BlendingAttribute.Type);
        if (blending != null) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(blending.sourceFunction, blending.destFunction);
        }
        IntAttribute cullFace = (IntAttribute) material.get(IntAttribute.CullFace);
        if (cullFace != null && cullFace.value == 0)
            Gdx.gl.glDisable(GL20.GL_CULL_FACE);
        if (shader.hasUniform("u_color")) {
            ColorAttribute tint = (ColorAttribute) material.get(ColorAttribute.Diffuse);
            if (tint != null)
                shader.setUniformf("u_color", tint.color);
            else
                shader.setUniformf("u_color", 1f, 1f, 1f, 1f);
        }
        if (shader.hasUniform("u_alphaTest")) {
            FloatAttribute alphaTest = (FloatAttribute) material.get(FloatAttribute.AlphaTest);
            shader.setUniformf("u_alphaTest", alphaTest != null ? alphaTest.value : 0f);
        }
    }

    private void unbind(Material material) {
        if (material.has(BlendingAttribute.Type))
            Gdx.gl.glDisable(GL20.GL_BLEND);
        if (material.has(IntAttribute.CullFace))
            Gdx.gl.glEnable(GL20.GL_CULL_FACE);
    }

    /**
     * Forgets every cache, for a new scene; each group is rebuilt on its next use.
     */
    public void reset() {
        for (Array<ModelInstance> cache : caches.values())
            cache.clear();
        dirty.addAll(caches.keySet());
        building = null;
    }

    /** The number of model parts drawn since resetStats. */
    public int getRenderCount() {
        return renderCount;
    }

    public void resetStats() {
        renderCount = 0;
    }

    public void markDirty(ModelCacheType type) {
        dirtyAt.put(type, System.currentTimeMillis());
        dirty.add(type);
    }

    /** Milliseconds since the group was last marked dirty. */
    public long getTimeSince(ModelCacheType type) {
        Long since = dirtyAt.get(type);
        return since == null ? Long.MAX_VALUE : System.currentTimeMillis() - since;
    }

    public boolean needsRebuild(ModelCacheType type) {
        return dirty.contains(type);
    }

    /**
     * Until endCache, the instances added replace the group's cached ones.
     */
    public void beginCache(ModelCacheType type) {
        building = caches.get(type);
        building.clear();
        dirty.remove(type);
    }

    public void endCache() {
        building = null;
    }

    public void drawCached(ModelCacheType type) {
        queue.addAll(caches.get(type));
    }
}
