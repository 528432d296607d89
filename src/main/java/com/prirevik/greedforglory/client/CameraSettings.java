/*
 * Holds the optional goals GameCamera eases toward while following: distance, pitch, rotation and
 * target x and z, plus the easing fraction per update and a speed for turning the rotation goal.
 */
package com.prirevik.greedforglory.client;

// Float.MIN_VALUE marks a value that is not set.
public class CameraSettings {
    private float distance = Float.MIN_VALUE;
    private float pitch = Float.MIN_VALUE;
    private float rotation = Float.MIN_VALUE;
    /**
     * Zero keeps the rotation goal fixed; any other value makes GameCamera add delta seconds times
     * this speed to the goal on each update.
     */
    private float rotationSpeed = 0.0f;
    /**
     * Fraction of the remaining gap closed on each update; 0.07 matches GameCamera's default when
     * no settings are present.
     */
    private float smoothing = 0.07f;
    private float targetX = Float.MIN_VALUE;
    private float targetZ = Float.MIN_VALUE;

    public float getDistance() {
        return this.distance;
    }

    public void setDistance(float distance2) {
        this.distance = distance2;
    }

    public float getPitch() {
        return this.pitch;
    }

    public void setPitch(float pitch2) {
        this.pitch = pitch2;
    }

    public float getRotation() {
        return this.rotation;
    }

    public void setRotation(float rotation2) {
        this.rotation = rotation2;
    }

    public float getRotationSpeed() {
        return this.rotationSpeed;
    }

    public void setRotationSpeed(float rotationSpeed2) {
        this.rotationSpeed = rotationSpeed2;
    }

    public float getSmoothing() {
        return this.smoothing;
    }

    public void setSmoothing(float smoothing2) {
        this.smoothing = smoothing2;
    }

    public float getTargetX() {
        return this.targetX;
    }

    public void setTargetX(float targetX2) {
        this.targetX = targetX2;
    }

    public float getTargetZ() {
        return this.targetZ;
    }

    public void setTargetZ(float targetZ2) {
        this.targetZ = targetZ2;
    }

    // The easing that closes the gap in about this many seconds at 60 frames a second.
    public void setDuration(float seconds) {
        // For example, 0.5 seconds gives (1/60)/0.5 ≈ 0.033 per update, and any duration of 1/60
        // second or less, including 0, is capped at 1, which jumps straight to the goal.
        this.smoothing = Math.min(1.0f, (1.0f / 60.0f) / seconds);
    }
}
