/*
 * Lets the tween engine animate the city camera by reading and writing its fields as float arrays
 * chosen by tween type. getValues reports how many slots it filled, and setValues writes the same
 * number back through the camera's setters.
 */
package com.prirevik.greedforglory.dc.serialization;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.client.CameraController;

/**
 * Tweens the city camera: 1 its target on the ground (x and z), 2 its pitch, 3 its rotation and
 * 4 its distance from the target.
 */
public class CameraControllerAccessor implements TweenAccessor<CameraController> {
    /**
     * Reused for each read of the camera target, so type 1 fills the same vector rather than
     * making a new one.
     */
    private final Vector3 target = new Vector3();

    @Override
    public int getValues(CameraController camera, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                camera.getTarget(this.target);
                returnValues[0] = this.target.x;
                returnValues[1] = this.target.z;
                // Only x and z are copied; the target's height is not tweened.
                return 2;
            case 2:
                returnValues[0] = camera.getPitch();
                return 1;
            case 3:
                returnValues[0] = camera.getRotation();
                return 1;
            case 4:
                returnValues[0] = camera.getDistance();
                return 1;
            default:
                // Unknown types fill nothing and report zero values.
                return 0;
        }
    }

    @Override
    public void setValues(CameraController camera, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                // The two values are the ground x and z read by type 1.
                camera.moveTo(newValues[0], newValues[1]);
                break;
            case 2:
                camera.setPitch(newValues[0]);
                break;
            case 3:
                camera.setRotation(newValues[0]);
                break;
            case 4:
                camera.setDistance(newValues[0]);
                break;
            default:
                break;
        }
    }
}
