/*
 * Orbits a libGDX perspective camera around a ground target and moves that target in response to
 * gestures from a GameScreenListener. Pan, fling, pinch and scroll change target, distance and
 * rotation. update() then rebuilds the camera position from those values, adds shake, and
 * recomputes the pixel-to-world pan scales that pan and updateMomentum use. The target's x and z
 * are kept inside minBounds and maxBounds. Calling updateMomentum before update each frame lets
 * the new shake offset and fling drift reach the matrices that super.update() builds.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CameraController extends PerspectiveCamera implements GameScreenListener {
	/**
	 * Upper clamp on distance for pinch and scroll; the lower clamp there is a fixed 50.
	 */
	private float maxDistance = 265f;

	/**
	 * Orbit radius from the target to the camera.
	 */
	protected float distance;
	protected Vector3 target;
	/**
	 * Angle in degrees between the vertical and the camera's line to the target, since height is
	 * distance times cos(pitch); 0 puts the camera straight above.
	 */
	protected float pitch;
	/**
	 * Heading in degrees around the target in the x-z plane; pan and fling rotate their screen
	 * deltas by rotation - 90 so that dragging follows the view.
	 */
	protected float rotation;
	/**
	 * Set once a pinch twists past rotationThreshold degrees and cleared only by touchDown, so a
	 * small twist during a zoom does not turn the camera.
	 */
	private boolean pinchRotating;
	private float rotationThreshold;
	private float pinchStartDistance;
	private float pinchStartRotation;
	/**
	 * World units per screen pixel, recomputed in update from camera height and field of view.
	 */
	protected float panScaleX;
	protected float panScaleY;
	protected final Vector2 scratchVector;

	//Only the x and z components of the bounds are used to limit the
	//camera target; the y components are ignored.
	protected Vector3 minBounds;
	protected Vector3 maxBounds;

	/**
	 * Fling velocity already turned into the camera heading, capped at length 1200 and reduced by
	 * flingDeceleration per second in updateMomentum.
	 */
	private Vector2 flingVelocity;
	private float flingDeceleration;

	/**
	 * Shake amplitude, capped at 0.5 by addShake and decayed to 0 in updateMomentum.
	 */
	private float shakeStrength;
	private Vector3 shakeOffset;
	private float shakeTime;

	/**
	 * Distance that jumpTo restores.
	 */
	private float defaultDistance;

	public CameraController(float fovy, float viewportWidth, float viewportHeight, float defaultDistance) {
		super(fovy, viewportWidth, viewportHeight);
		this.distance = this.defaultDistance;
		this.target = new Vector3();
		this.pitch = 40f;
		this.rotation = 135f;
		this.pinchRotating = false;
		this.rotationThreshold = 12f;
		this.pinchStartDistance = this.distance;
		this.pinchStartRotation = this.rotation;
		this.panScaleX = 1f;
		this.panScaleY = 1f;
		this.scratchVector = new Vector2();

		// Bounds start unlimited, so clampTarget changes nothing until setBounds is called.
		this.minBounds = new Vector3(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		this.maxBounds = new Vector3(Float.MAX_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);

		//fling attempts to slide the camera position after the user has removed their finger
		this.flingVelocity = new Vector2();
		this.flingDeceleration = 1000f;

		this.shakeStrength = 0;
		this.shakeOffset = new Vector3();
		this.shakeTime = 0;

		this.defaultDistance = defaultDistance;

		// jumpTo copies defaultDistance into distance, so it has to follow the assignment above;
		// update then builds the first matrices.
		jumpTo(0, 0);
		update();
	}

	public CameraController(float fovy, float viewportWidth, float viewportHeight) {
		this(fovy, viewportWidth, viewportHeight, 225f);
	}

	/**
	 * Does not move the current target; the new bounds take effect at the next moveTo, pan or
	 * fling step.
	 */
	public void setBounds(float minX, float minZ, float maxX, float maxZ) {
		this.minBounds.set(minX, this.minBounds.y, minZ);
		this.maxBounds.set(maxX, this.maxBounds.y, maxZ);
	}

	/**
	 * Resets zoom to the default distance before moving, unlike moveTo, which keeps the current
	 * distance.
	 */
	public void jumpTo(float x, float z) {
		this.distance = this.defaultDistance;
		moveTo(x, z);
	}

	/**
	 * Puts the target on the ground plane, clamps it, and places the camera at the spherical
	 * offset given by distance, pitch and rotation, without shake; update() later adds shake and
	 * refreshes panScale.
	 */
	public void moveTo(float x, float z) {
		this.target.set(x, 0, z);
		clampTarget();

		this.position.x = this.target.x + distance * MathUtils.sinDeg(pitch) * MathUtils.cosDeg(rotation);
		this.position.y = this.target.y + distance * MathUtils.cosDeg(pitch);
		this.position.z = this.target.z + distance * MathUtils.sinDeg(pitch) * MathUtils.sinDeg(rotation);

		lookAt(this.target.x, 0, this.target.z);
	}

	/**
	 * Clamping against max first and min second means that if a min exceeds its max, the min wins.
	 */
	private void clampTarget() {
		this.target.x = Math.min(this.target.x, this.maxBounds.x);
		this.target.z = Math.min(this.target.z, this.maxBounds.z);
		this.target.x = Math.max(this.target.x, this.minBounds.x);
		this.target.z = Math.max(this.target.z, this.minBounds.z);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// A new touch resets the pinch baseline to the current distance and rotation and stops any
		// fling, so the next pinch scales from where the camera is now.
		pinchRotating = false;
		pinchStartDistance = distance;
		pinchStartRotation = rotation;
		flingVelocity.set(0, 0);
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Rotating by rotation - 90 turns the screen-space fling into world x-z axes for the
		// current heading.
		flingVelocity.set(velocityX, velocityY);
		flingVelocity.rotate(rotation - 90);
		final float max = 1200;
		float l = flingVelocity.len();
		// Cap example: (1500, 2000) has length 2500, so both parts scale by 1200/2500 = 0.48,
		// giving (720, 960) with the same direction.
		if (l > max) {
			flingVelocity.x *= max / l;
			flingVelocity.y *= max / l;
		}
		return true;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// The delta is turned into world axes as in fling, then negated so the ground follows the
		// finger, and scaled from pixels to world units.
		scratchVector.set(deltaX, deltaY);
		scratchVector.rotate(rotation - 90);
		float tX = -scratchVector.x * panScaleX;
		float tZ = -scratchVector.y * panScaleY;

		// Each axis step is shortened to land exactly on the bound: with target.x 90, maxBounds.x
		// 100 and tX 15, tX becomes 10.
		if (this.target.x + tX > this.maxBounds.x) {
			tX = this.maxBounds.x - this.target.x;
		} else if (this.target.x + tX < this.minBounds.x) {
			tX = this.minBounds.x - this.target.x;
		}

		if (this.target.z + tZ > this.maxBounds.z) {
			tZ = this.maxBounds.z - this.target.z;
		} else if (this.target.z + tZ < this.minBounds.z) {
			tZ = this.minBounds.z - this.target.z;
		}

		// Target and position shift by the same amount, so the view slides without changing its
		// angle.
		this.target.x += tX;
		this.target.z += tZ;
		this.position.x += tX;
		this.position.z += tZ;

		return true;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public void update() {
		// target is still null if update runs from inside the PerspectiveCamera constructor,
		// before this class's fields are assigned.
		if (target != null) {
			// Example: distance 225 and pitch 40 put the camera 225·cos40 ≈ 172 above the target
			// and 225·sin40 ≈ 145 out from it along the heading.
			this.position.x = this.target.x + distance * MathUtils.sinDeg(pitch) * MathUtils.cosDeg(rotation);
			this.position.y = this.target.y + distance * MathUtils.cosDeg(pitch);
			this.position.z = this.target.z + distance * MathUtils.sinDeg(pitch) * MathUtils.sinDeg(rotation);

			// Shake moves the eye and the look-at point by the same offset, so the view jitters
			// sideways without tilting.
			this.position.add(shakeOffset);

			lookAt(this.target.x + shakeOffset.x, this.target.y + shakeOffset.y, this.target.z + shakeOffset.z);
		}

		// Height and field of view give the ground span per pixel: height 150, fieldOfView 60 and
		// a 1080-pixel width give 150·2·0.866/1080 ≈ 0.24 units per pixel.
		panScaleX = this.position.y * 2 * MathUtils.sinDeg(fieldOfView) / Gdx.graphics.getWidth();
		panScaleY = this.position.y * 2 * MathUtils.sinDeg(fieldOfView) / Gdx.graphics.getHeight();

		super.update();
	}

	public void addShake(float s) {
		// A shake that starts from rest restarts its clock; adding to a running shake keeps its
		// phase.
		if (shakeStrength == 0) {
			shakeTime = 0;
		}
		shakeStrength += s;
		shakeStrength = Math.min(shakeStrength, 0.5f);
	}

	/**
	 * Advances shake and fling by delta seconds, moving target and position directly; update
	 * should follow to rebuild the matrices.
	 */
	public void updateMomentum(float delta) {
		if (shakeStrength > 0) {
			final float MAX_TIME = 0.5f;
			// Strength drops by delta per second (delta·0.5/0.5), so the 0.5 cap reaches 0 in half
			// a second; for example, 0.5 with delta 0.1 becomes 0.4.
			shakeStrength -= (delta * .5f) / MAX_TIME;
			shakeStrength = Math.max(0, shakeStrength);
			shakeTime += delta;
			// Each axis oscillates at its own frequency, so the offset wanders instead of swinging
			// along one line.
			shakeOffset.set(shakeStrength * MathUtils.cos(62.831856f * shakeTime),
							shakeStrength * MathUtils.cos(47.12389f * shakeTime),
							shakeStrength * MathUtils.cos(37.699112f * shakeTime));
		}

		float l = flingVelocity.len();
		if (l == 0) {
			return;
		}

		// The same clamping as pan, using velocity times delta as the screen delta.
		float tX = -flingVelocity.x * delta * panScaleX;
		float tZ = -flingVelocity.y * delta * panScaleY;

		if (this.target.x + tX > this.maxBounds.x) {
			tX = this.maxBounds.x - this.target.x;
		} else if (this.target.x + tX < this.minBounds.x) {
			tX = this.minBounds.x - this.target.x;
		}

		if (this.target.z + tZ > this.maxBounds.z) {
			tZ = this.maxBounds.z - this.target.z;
		} else if (this.target.z + tZ < this.minBounds.z) {
			tZ = this.minBounds.z - this.target.z;
		}

		this.target.x += tX;
		this.target.z += tZ;
		this.position.x += tX;
		this.position.z += tZ;

		if (l > 0) {
			// Speed falls by flingDeceleration per second: length 1200 with delta 0.016 becomes
			// 1184, and scaling both parts by 1184/1200 keeps the direction.
			float newLength = Math.max(0, l - flingDeceleration * delta);
			flingVelocity.x *= newLength / l;
			flingVelocity.y *= newLength / l;
		} else {
			float newLength = Math.min(0, flingDeceleration * delta + l);
			flingVelocity.x *= newLength / l;
			flingVelocity.y *= newLength / l;
		}
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		// Distance scales inversely with finger spread from the pinch start: from 200, a spread
		// going from 100 to 200 gives 100, then the result is clamped to 50..maxDistance.
		float dI = initialPointer1.dst(initialPointer2);
		float dZ = pointer1.dst(pointer2);
		distance = pinchStartDistance * (dI / dZ);
		distance = Math.min(maxDistance, distance);
		distance = Math.max(50, distance);

		// The angles of the finger-to-finger vector, at the start and now, in degrees from the x
		// axis.
		scratchVector.set(initialPointer1).sub(initialPointer2);
		float rI = scratchVector.angle();
		scratchVector.set(pointer1).sub(pointer2);
		float rZ = scratchVector.angle();
		if (Math.abs(rI - rZ) > rotationThreshold) {
			pinchRotating = true;
		}
		if (pinchRotating) {
			// The camera turns by twice the finger twist since the pinch start; for example, a 15°
			// twist turns it 30°.
			rotation = pinchStartRotation + 2 * (rI - rZ);
		}

		return false;
	}

	/**
	 * Returns the target with y forced to 0, filling output, or a new vector if output is null.
	 */
	public Vector3 getTarget(Vector3 output) {
		if (output == null) {
			output = new Vector3();
		}
		output.set(target.x, 0, target.z);
		return output;
	}

	@Override
	public boolean scrolled(int amount) {
		// Each scroll step changes distance by 10, and positive amounts move the camera away.
		distance += amount * 10;
		distance = Math.min(maxDistance, distance);
		distance = Math.max(50, distance);
		return false;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/**
	 * Not clamped, unlike pinch and scroll.
	 */
	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getDistance() {
		return distance;
	}

	public float getMaxDistance() {
		return maxDistance;
	}

	public float getDefaultDistance() {
		return defaultDistance;
	}

	/**
	 * Takes effect at the next pinch or scroll; the current distance is not clamped again here.
	 */
	public void setMaxDistance(float maxDistance) {
		this.maxDistance = maxDistance;
	}
}
