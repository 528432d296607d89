/*
 * Lets the tween engine animate a model's rotation or scale as three floats.
 */
package com.prirevik.greedforglory.dc.serialization;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.effects.CompositeView;

/**
 * Tweens a placed model: 8 its rotation and 9 its scale, three values each.
 */
public class CompositeViewAccessor implements TweenAccessor<CompositeView> {
    @Override
    public int getValues(CompositeView model, int tweenType, float[] returnValues) {
        // Any type other than 8 reads the scale, so unknown types still return three values.
        Vector3 values = tweenType == 8 ? model.getRotation() : model.getScale();
        returnValues[0] = values.x;
        returnValues[1] = values.y;
        returnValues[2] = values.z;
        return 3;
    }

    @Override
    public void setValues(CompositeView model, int tweenType, float[] newValues) {
        // Same choice as in getValues: 8 sets the rotation, any other type the scale.
        if (tweenType == 8) {
            model.setRotation(newValues[0], newValues[1], newValues[2]);
        } else {
            model.setScale(newValues[0], newValues[1], newValues[2]);
        }
    }
}
