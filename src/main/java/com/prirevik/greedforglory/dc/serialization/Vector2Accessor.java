/*
 * Lets the tween engine animate a Vector2 in place, always two values.
 */
package com.prirevik.greedforglory.dc.serialization;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector2;

/**
 * Tweens a Vector2: x and y, whatever the tween type.
 */
public class Vector2Accessor implements TweenAccessor<Vector2> {
    @Override
    public int getValues(Vector2 target, int tweenType, float[] returnValues) {
        returnValues[0] = target.x;
        returnValues[1] = target.y;
        // Tells the engine that two slots were filled.
        return 2;
    }

    @Override
    public void setValues(Vector2 target, int tweenType, float[] newValues) {
        target.set(newValues[0], newValues[1]);
    }
}
