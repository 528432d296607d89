/*
 * Lets the tween engine animate a Vector3 in place, always three values.
 */
package com.prirevik.greedforglory.dc.serialization;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector3;

/**
 * Tweens a Vector3: x, y and z, whatever the tween type.
 */
public class Vector3Accessor implements TweenAccessor<Vector3> {
    @Override
    public int getValues(Vector3 target, int tweenType, float[] returnValues) {
        returnValues[0] = target.x;
        returnValues[1] = target.y;
        returnValues[2] = target.z;
        // Reports three values, matching the three that setValues reads back.
        return 3;
    }

    @Override
    public void setValues(Vector3 target, int tweenType, float[] newValues) {
        target.set(newValues[0], newValues[1], newValues[2]);
    }
}
