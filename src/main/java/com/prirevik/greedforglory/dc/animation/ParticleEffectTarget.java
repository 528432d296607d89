package com.prirevik.greedforglory.dc.animation;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;

/**
 * Tween target for a particle effect: keeps the point in the world where the effect is drawn and
 * moves the effect there on each change.
 */
public class ParticleEffectTarget {
    private final PooledEffect effect;
    private final Vector3 position = new Vector3();

    public ParticleEffectTarget(PooledEffect effect) {
        this.effect = effect;
    }

    public Vector3 getPosition() {
        return position;
    }

    public void setPosition(Vector3 position) {
        this.position.set(position);
        effect.setPosition(position.x, position.y, position.z);
    }
}
