/*
 * Moves a CameraController view in three ways: gestures hand control to the user, follow calls
 * ease it toward a game object or fixed CameraSettings goals, and auto-follow tracks a random
 * world unit, picking a new one after 30 seconds in FOLLOW mode. Each update eases pitch and
 * distance into range in USER mode, or eases target, distance, pitch and rotation toward the
 * settings in FOLLOW mode. It then adds the rotate, pan and zoom drifts chosen by the cycle
 * methods and finally calls CameraController.update. The settings object is shared with the caller
 * and changed in place.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.Unit;

import java.util.concurrent.TimeUnit;

public class GameCamera extends CameraController implements GameScreenListener {
    /**
     * 30 seconds, that is 30 000 milliseconds, between random unit switches while auto-following.
     */
    private static final long FOLLOW_INTERVAL_MS = TimeUnit.SECONDS.toMillis(30);
    private boolean autoFollowing = false;
    private GameObject followTarget;
    private long lastRefreshTime;
    private CameraMode mode = CameraMode.USER;
    /**
     * USER mode eases the pitch back to this value on every update, and resetTilt snaps to it.
     */
    private float pitchGoal = 40.0f;
    private PanDirection panDirection = PanDirection.NONE;
    private Direction rotateDirection = Direction.NONE;
    /**
     * Goals of the current follow, changed in place by clampSettings and update; clearFollow sets
     * this to null.
     */
    private CameraSettings settings;
    private Direction zoomDirection;
    private GameWorld world;

    public GameCamera(float fov, float vw, float vh) {
        super(fov, vw, vh);
        this.zoomDirection = Direction.NONE;
        // Runs one update at construction, so USER-mode easing and CameraController.update have
        // already been applied before first use.
        update();
    }

    public GameCamera(float fov, float vw, float vh, float pitchGoal2) {
        super(fov, vw, vh, pitchGoal2);
        this.zoomDirection = Direction.NONE;
        update();
    }

    public void clearFollow() {
        this.mode = CameraMode.USER;
        this.followTarget = null;
        this.settings = null;
    }

    /**
     * The target x and z chase the object's position on each update; clampSettings immediately
     * wraps the angles and clamps the goals.
     */
    public void follow(GameObject object, CameraSettings settings2) {
        this.mode = CameraMode.FOLLOW;
        this.followTarget = object;
        this.settings = settings2;
        clampSettings();
    }

    /**
     * Moves toward the targetX and targetZ goals in the settings instead of an object, and leaves
     * an unset coordinate where it is.
     */
    public void follow(CameraSettings settings2) {
        this.mode = CameraMode.FOLLOW;
        this.settings = settings2;
        this.followTarget = null;
        clampSettings();
    }

    public CameraSettings getSettings() {
        return this.settings;
    }

    /**
     * The world is stored on every call, but only a change of the flag does anything. Turning it
     * on starts the timer and follows a random unit. Turning it off returns to USER mode and jumps
     * to the current target.
     */
    public void setAutoFollow(GameWorld world2, boolean on) {
        this.world = world2;
        if (on != this.autoFollowing) {
            this.autoFollowing = on;
            if (this.autoFollowing) {
                this.lastRefreshTime = System.currentTimeMillis();
                followRandomUnit();
                return;
            }
            this.mode = CameraMode.USER;
            stopAutoFollow();
        }
    }

    public boolean isAutoFollowing() {
        return this.autoFollowing;
    }

    private void followRandomUnit() {
        if (this.world != null) {
            Unit unit = this.world.getRandomUnit();
            if (unit != null) {
                CameraSettings settings2 = new CameraSettings();
                // Flying units are viewed from distance 200 and others from 50. With no world or
                // no unit, the mode and target stay as they were.
                settings2.setDistance((float) (UnitStats.isFlying(unit.getType()) ? 200 : 50));
                follow(unit, settings2);
            }
        }
    }

    public float getTargetRotation() {
        // This getter and the two below return the settings goal when one is set, and otherwise
        // the camera's current value, so callers see where the camera is heading.
        float rotation = getRotation();
        if (getSettings() == null || this.settings.getRotation() == Float.MIN_VALUE) {
            return rotation;
        }
        return getSettings().getRotation();
    }

    public float getTargetPitch() {
        float pitch = getPitch();
        if (getSettings() == null || this.settings.getPitch() == Float.MIN_VALUE) {
            return pitch;
        }
        return getSettings().getPitch();
    }

    public float getTargetDistance() {
        float distance = getDistance();
        if (getSettings() == null || this.settings.getDistance() == Float.MIN_VALUE) {
            return distance;
        }
        return getSettings().getDistance();
    }

    private void clampSettings() {
        // The Java remainder keeps the sign, so 370 becomes 10 and -370 becomes -10. The unset
        // marker Float.MIN_VALUE is far below 360, so it passes through unchanged.
        this.rotation = wrapAngle(this.rotation);
        this.pitch = wrapAngle(this.pitch);
        if (this.settings != null) {
            this.settings.setRotation(wrapAngle(this.settings.getRotation()));
            this.settings.setPitch(wrapAngle(this.settings.getPitch()));
            if (this.settings.getDistance() != Float.MIN_VALUE) {
                // Example: a distance goal of 20 becomes 50, and one above getMaxDistance becomes
                // getMaxDistance. A goal of MIN_VALUE stays unset.
                if (this.settings.getDistance() < 50.0f) {
                    this.settings.setDistance(50.0f);
                }
                if (this.settings.getDistance() > getMaxDistance()) {
                    this.settings.setDistance(getMaxDistance());
                }
            }
            if (this.settings.getTargetX() != Float.MIN_VALUE) {
                // Clamps against the upper bound first and the lower bound second, keeping the
                // target goal inside minBounds..maxBounds.
                this.settings.setTargetX(Math.min(this.settings.getTargetX(), this.maxBounds.x));
                this.settings.setTargetX(Math.max(this.settings.getTargetX(), this.minBounds.x));
            }
            if (this.settings.getTargetZ() != Float.MIN_VALUE) {
                this.settings.setTargetZ(Math.min(this.settings.getTargetZ(), this.maxBounds.z));
                this.settings.setTargetZ(Math.max(this.settings.getTargetZ(), this.minBounds.z));
            }
        }
    }

    // Also wraps the camera's current rotation and pitch into the 0..360 range.
    private float wrapAngle(float angle) {
        this.rotation %= 360.0f;
        this.pitch %= 360.0f;
        return angle % 360.0f;
    }

    public void setMode(CameraMode mode2) {
        this.mode = mode2;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // This handler and the five below follow one rule: any gesture switches to USER mode.
        // While auto-following, the gesture only stops auto-following and returns true, so
        // CameraController never sees it.
        this.mode = CameraMode.USER;
        if (this.autoFollowing) {
            stopAutoFollow();
            return true;
        }
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        this.mode = CameraMode.USER;
        if (this.autoFollowing) {
            stopAutoFollow();
            return true;
        }
        return super.tap(x, y, count, button);
    }

    @Override
    public boolean longPress(float x, float y) {
        this.mode = CameraMode.USER;
        if (this.autoFollowing) {
            stopAutoFollow();
            return true;
        }
        return super.longPress(x, y);
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        this.mode = CameraMode.USER;
        if (this.autoFollowing) {
            stopAutoFollow();
            return true;
        }
        return super.fling(velocityX, velocityY, button);
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        this.mode = CameraMode.USER;
        if (this.autoFollowing) {
            stopAutoFollow();
            return true;
        }
        return super.pan(x, y, deltaX, deltaY);
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        this.mode = CameraMode.USER;
        if (this.autoFollowing) {
            stopAutoFollow();
            return true;
        }
        return super.zoom(initialDistance, distance);
    }

    private void stopAutoFollow() {
        // Leaves the mode untouched; every caller sets USER itself before calling.
        this.autoFollowing = false;
        jumpTo(this.target.x, this.target.z);
    }

    public void cycleRotateDirection() {
        // Moves to the value with the next ordinal: NONE, then POSITIVE, then NEGATIVE, then back
        // to NONE, which the fallthrough assignment covers.
        int nextIndex = this.rotateDirection.ordinal() + 1;
        Direction[] values = Direction.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            Direction direction = values[i];
            if (nextIndex == direction.ordinal()) {
                this.rotateDirection = direction;
                return;
            }
        }
        this.rotateDirection = Direction.NONE;
    }

    public void cycleZoomDirection() {
        int nextIndex = this.zoomDirection.ordinal() + 1;
        Direction[] values = Direction.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            Direction direction = values[i];
            if (nextIndex == direction.ordinal()) {
                this.zoomDirection = direction;
                return;
            }
        }
        this.zoomDirection = Direction.NONE;
    }

    public void cyclePanDirection() {
        // Cycles NONE, X, Z, X_REVERSE, Z_REVERSE and back to NONE.
        int nextIndex = this.panDirection.ordinal() + 1;
        PanDirection[] values = PanDirection.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            PanDirection direction = values[i];
            if (nextIndex == direction.ordinal()) {
                this.panDirection = direction;
                return;
            }
        }
        this.panDirection = PanDirection.NONE;
    }

    /**
     * Stops the drifts and auto-following without calling jumpTo or clearing followTarget and
     * settings.
     */
    public void resetAll() {
        this.panDirection = PanDirection.NONE;
        this.zoomDirection = Direction.NONE;
        this.rotateDirection = Direction.NONE;
        this.autoFollowing = false;
        this.mode = CameraMode.USER;
    }

    @Override
    public void update() {
        // A settings smoothing overrides the 0.07 default. For example, 1.0 after toggleSmoothing
        // makes each eased value reach its goal in one update.
        float smoothing = 0.07f;
        if (this.settings != null) {
            smoothing = this.settings.getSmoothing();
        }
        if (this.mode == CameraMode.USER) {
            if (this.pitch != this.pitchGoal) {
                // From pitch 10 toward 40 at 0.07, the first step gives 10 + 30 × 0.07 = 12.1. The
                // pitch snaps to the goal once it is within 1 degree.
                this.pitch += (this.pitchGoal - this.pitch) * smoothing;
                if (Math.abs(this.pitch - this.pitchGoal) < 1.0f) {
                    this.pitch = this.pitchGoal;
                }
            }
            // Distance outside 50..getMaxDistance is eased back from whichever side it left and
            // snaps within 1 unit; a distance already inside the range is left alone.
            if (this.distance > getMaxDistance()) {
                this.distance += (getMaxDistance() - this.distance) * smoothing;
                if (Math.abs(this.distance - getMaxDistance()) < 1.0f) {
                    this.distance = getMaxDistance();
                }
            }
            if (this.distance < 50.0f) {
                this.distance += (50.0f - this.distance) * smoothing;
                if (Math.abs(this.distance - 50.0f) < 1.0f) {
                    this.distance = 50.0f;
                }
            }
        }
        if (this.mode == CameraMode.FOLLOW) {
            if (this.followTarget != null) {
                // Only x and z chase the followed object; the target's y is never changed here.
                this.target.x += (this.followTarget.getPosition().x - this.target.x) * smoothing;
                this.target.z += (this.followTarget.getPosition().z - this.target.z) * smoothing;
            } else {
                if (this.settings.getTargetX() != Float.MIN_VALUE) {
                    this.target.x += (this.settings.getTargetX() - this.target.x) * smoothing;
                }
                if (this.settings.getTargetZ() != Float.MIN_VALUE) {
                    this.target.z += (this.settings.getTargetZ() - this.target.z) * smoothing;
                }
            }
            if (this.settings != null) {
                // The distance goal is skipped while a zoom drift runs, otherwise the goal would
                // pull the distance back against the drift every frame.
                if (this.zoomDirection == Direction.NONE && this.settings.getDistance() != Float.MIN_VALUE) {
                    this.distance += (this.settings.getDistance() - this.distance) * smoothing;
                }
                if (this.settings.getPitch() != Float.MIN_VALUE) {
                    // Take the shorter way around the circle.
                    if (Math.abs((this.settings.getPitch() + 360.0f) - this.pitch) < Math.abs(this.settings.getPitch() - this.pitch)) {
                        // Example: pitch 350 with goal 10 gives |370 − 350| = 20 < |10 − 350| =
                        // 340, so the goal is stored as 370 and the pitch eases upward through 360
                        // instead of back down.
                        this.settings.setPitch(this.settings.getPitch() + 360.0f);
                    }
                    if (Math.abs((this.settings.getPitch() - 360.0f) - this.pitch) < Math.abs(this.settings.getPitch() - this.pitch)) {
                        this.settings.setPitch(this.settings.getPitch() - 360.0f);
                    }
                    this.pitch += (this.settings.getPitch() - this.pitch) * smoothing;
                }
                // The rotation goal and rotation speed apply only while no manual rotate drift is
                // running.
                if (this.rotateDirection == Direction.NONE) {
                    // Within 0.01 degrees of the goal, the rotation is set exactly to it instead
                    // of easing further.
                    if (this.settings.getRotation() != Float.MIN_VALUE && ((double) Math.abs(this.rotation - this.settings.getRotation())) > 0.01d) {
                        if (Math.abs((this.settings.getRotation() + 360.0f) - this.rotation) < Math.abs(this.settings.getRotation() - this.rotation)) {
                            this.settings.setRotation(this.settings.getRotation() + 360.0f);
                        }
                        if (Math.abs((this.settings.getRotation() - 360.0f) - this.rotation) < Math.abs(this.settings.getRotation() - this.rotation)) {
                            this.settings.setRotation(this.settings.getRotation() - 360.0f);
                        }
                        this.rotation += (this.settings.getRotation() - this.rotation) * smoothing;
                    } else if (this.settings.getRotation() != Float.MIN_VALUE) {
                        this.rotation = this.settings.getRotation();
                    }
                    if (this.settings.getRotationSpeed() != 0.0f) {
                        // The speed turns the goal, not the rotation, so the eased rotation trails
                        // behind it. For example, speed 30 at 1/60 second adds 0.5 degrees per
                        // frame.
                        this.settings.setRotation(this.settings.getRotation() + (Gdx.graphics.getDeltaTime() * this.settings.getRotationSpeed()));
                    }
                }
            }
            // The refresh timer is checked only in FOLLOW mode. Once 30 seconds have passed, a new
            // random unit is followed and the timer restarts.
            if (this.autoFollowing && this.lastRefreshTime + FOLLOW_INTERVAL_MS < System.currentTimeMillis()) {
                followRandomUnit();
                this.lastRefreshTime = System.currentTimeMillis();
            }
        }
        // These drifts apply in every mode and are counted per update, not per second: 0.15
        // degrees of rotation, 0.15 units of pan and 0.2 units of zoom each frame.
        if (this.rotateDirection != null) {
            switch (this.rotateDirection) {
                case POSITIVE:
                    this.rotation += 0.15f;
                    break;
                case NEGATIVE:
                    this.rotation += -0.15f;
                    break;
                default:
                    break;
            }
        }
        if (this.panDirection != null) {
            switch (this.panDirection) {
                case X:
                    this.target.x += 0.15f;
                    break;
                case X_REVERSE:
                    this.target.x += -0.15f;
                    break;
                case Z:
                    this.target.z += 0.15f;
                    break;
                case Z_REVERSE:
                    this.target.z += -0.15f;
                    break;
                default:
                    break;
            }
        }
        if (this.zoomDirection != null) {
            // A running zoom bounces: below 50 it turns POSITIVE and above 265 it turns NEGATIVE,
            // so it keeps swinging between those distances.
            if (this.zoomDirection != Direction.NONE && this.distance < 50.0f) {
                this.zoomDirection = Direction.POSITIVE;
            }
            if (this.zoomDirection != Direction.NONE && this.distance > 265.0f) {
                this.zoomDirection = Direction.NEGATIVE;
            }
            switch (this.zoomDirection) {
                case POSITIVE:
                    this.distance += 0.2f;
                    break;
                case NEGATIVE:
                    this.distance += -0.2f;
                    break;
                default:
                    break;
            }
        }
        // The parent update runs last, so it uses this frame's pitch, rotation, distance and
        // target.
        super.update();
    }

    public float getPitchGoal() {
        return this.pitchGoal;
    }

    public void setPitchGoal(float pitchGoal2) {
        this.pitchGoal = pitchGoal2;
    }

    public void resetZoom() {
        this.distance = getDefaultDistance();
    }

    public void resetTilt() {
        this.pitch = this.pitchGoal;
    }

    // Zoom, tilt and the starting rotation of 135.
    public void resetView() {
        resetZoom();
        resetTilt();
        // Rotation is set directly, with no easing.
        this.rotation = 135.0f;
    }

    // Switches the followed settings between the default easing and none (a jump each update).
    public void toggleSmoothing() {
        if (this.settings != null) {
            this.settings.setSmoothing(this.settings.getSmoothing() < 1.0f ? 1.0f : 0.07f);
        }
    }

    public void clampTarget() {
        // With bounds −100..100 on x, a target x of 120 becomes 100 and −130 becomes −100; z works
        // the same way.
        this.target.x = Math.max(this.minBounds.x, Math.min(this.maxBounds.x, this.target.x));
        this.target.z = Math.max(this.minBounds.z, Math.min(this.maxBounds.z, this.target.z));
    }
}
