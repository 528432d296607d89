/*
 * Lets the tween engine move a particle effect's position, three floats, whatever the tween type.
 */
package com.prirevik.greedforglory.dc.serialization;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.animation.ParticleEffectTarget;

/**
 * Tweens where a particle effect is drawn: its position, three values.
 */
public class ParticleEffectTargetAccessor implements TweenAccessor<ParticleEffectTarget> {
    /**
     * Scratch vector reused for each write, so setValues makes no new vector per frame.
     */
    private final Vector3 position = new Vector3();

    @Override
    public int getValues(ParticleEffectTarget target, int tweenType, float[] returnValues) {
        Vector3 current = target.getPosition();
        returnValues[0] = current.x;
        returnValues[1] = current.y;
        returnValues[2] = current.z;
        return 3;
    }

    @Override
    public void setValues(ParticleEffectTarget target, int tweenType, float[] newValues) {
        // The tween type is ignored; the three values are packed into the scratch vector and
        // passed on.
        target.setPosition(this.position.set(newValues[0], newValues[1], newValues[2]));
    }
}
