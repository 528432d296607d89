// Stand-in for the game's patched engine class ParticleEffectPool: the pool of the engine's 2-D particle
// effects, whose pooled effects also keep a 3-D point and are drawn there over the 3-D scene.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

public class ParticleEffectPool extends Pool<ParticleEffectPool.PooledEffect> {
    private static SpriteBatch screenBatch;
    private static final Vector3 screen = new Vector3();
    private final ParticleEffect effect;

    public ParticleEffectPool(ParticleEffect effect, int initialCapacity, int max) {
        super(initialCapacity, max);
        this.effect = effect;
    }

    protected PooledEffect newObject() {
        return new PooledEffect(effect);
    }

    public PooledEffect obtain() {
        PooledEffect pooled = super.obtain();
        pooled.reset();
        return pooled;
    }

    public class PooledEffect extends ParticleEffect {
        private final Vector3 point = new Vector3();

        PooledEffect(ParticleEffect effect) {
            super(effect);
        }

        public void reset() {
            super.start();
        }

        public void free() {
            ParticleEffectPool.this.free(this);
        }

        public void setPosition(float x, float y, float z) {
            point.set(x, y, z);
        }

        /** Draws the effect at its 3-D point as the camera sees it, in screen coordinates. */
        public void draw(DecalBatch decalBatch, Camera camera) {
            if (screenBatch == null) screenBatch = new SpriteBatch();
            camera.project(screen.set(point));
            setPosition(screen.x, screen.y);
            screenBatch.begin();
            draw(screenBatch);
            screenBatch.end();
        }
    }
}
