package com.prirevik.greedforglory.dc.serialization;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.entity.GameObject;

/**
 * Tweens a game object: 2 its height (y); 0 holds no value and only marks a point in a timeline.
 */
public class GameObjectAccessor implements TweenAccessor<GameObject> {
    @Override
    public int getValues(GameObject object, int tweenType, float[] returnValues) {
        if (tweenType == 2) {
            returnValues[0] = object.getPosition().y;
            return 1;
        }
        return 0;
    }

    @Override
    public void setValues(GameObject object, int tweenType, float[] newValues) {
        if (tweenType == 2) {
            Vector3 position = object.getPosition();
            object.setPositionXYZ(position.x, newValues[0], position.z);
        }
    }
}
