/*
 * Passes touch and key input to a libGDX GestureDetector, but holds back the second finger's touch
 * down until one of the two fingers moves past the tap slop, so a resting second finger does not
 * start a pinch. Alongside this it records, per pointer, the world point that worldMap.tryDeployAt
 * accepts for the selected unit type. tick must run each frame. Holding the first finger still for
 * more than 400 ms turns on panning. From then on, worldMap.deployAt is called for every active
 * pointer with a recorded point every 0.1125 s, until all fingers lift.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.avatar.DeployScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CameraInputAdapter extends InputAdapter {
	private final GestureDetector detector;
	/**
	 * True once the delayed touch down for pointer 1 has reached the detector; reset when pointer
	 * 1 goes down and when all pointers are up.
	 */
	private boolean gestureStarted;
	private boolean secondaryDown;
	private float secondaryX;
	private float secondaryY;
	private boolean primaryDown;
	private float primaryX;
	private float primaryY;
	/**
	 * Wall-clock milliseconds of pointer 0's touch down, which tick measures the hold delay
	 * against.
	 */
	private long primaryDownTime;
	private float tapSlop;

	final Vector3 worldPoint = new Vector3();
	/**
	 * Seconds gathered toward the next round of repeated deployment.
	 */
	float repeatTimer;
	/**
	 * Last accepted world point per pointer; a pointer gets an entry only after tryDeployAt
	 * returns true for it.
	 */
	private Map<Integer, Vector3> pointerPositions = new HashMap<Integer, Vector3>();
	private Set<Integer> activePointers = new HashSet<Integer>();

	boolean panning;

	final DeployScreen worldMap;

	public CameraInputAdapter(GestureListener listener, DeployScreen worldMap) {
		this.worldMap = worldMap;
		this.tapSlop = BaseScreen.dpToPixels(20);
		// Tap slop is 20 dp in pixels; the next three values are the tap interval, the long press
		// time and the fling delay, in seconds.
		this.detector = new GestureDetector(tapSlop, .4f, 1.1f, .15f, new GestureDelegate(this, listener));
	}

	private boolean withinTapSlop(float x1, float y1, float x2, float y2) {
		// A square test: both axes must be under tapSlop.
		return Math.abs(x1 - x2) < tapSlop && Math.abs(y1 - y2) < tapSlop;
	}

	private void addPointer(int pointer) {
		activePointers.add(pointer);
	}

	void removePointer(int pointer) {
		activePointers.remove(pointer);
		pointerPositions.remove(pointer);
		// Lifting the last finger ends repeat deployment and any two-finger gesture.
		if (activePointers.isEmpty()) {
			panning = false;
			gestureStarted = false;
		}
	}

	@Override
	public int hashCode() {
		return detector.hashCode();
	}

	@Override
	public boolean keyDown(int keycode) {
		return detector.keyDown(keycode);
	};

	@Override
	public boolean keyUp(int keycode) {
		return detector.keyUp(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		return detector.keyTyped(character);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return detector.mouseMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(int amount) {
		return detector.scrolled(amount);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return pointerDown(screenX, screenY, pointer, button);
	}

	public boolean pointerDown(float screenX, float screenY, int pointer, int button) {
		boolean result = true;
		recordPointer(pointer, screenX, screenY);
		addPointer(pointer);
		// Pointer 0 and pointers above 1 go straight to the detector; pointer 1 is only remembered
		// here and sent later from pointerDragged.
		if (pointer == 0) {
			primaryDown = true;
			primaryX = screenX;
			primaryY = screenY;
			primaryDownTime = System.currentTimeMillis();
			result = detector.touchDown(screenX, screenY, pointer, button);
		} else if (pointer == 1) {
			secondaryDown = true;
			secondaryX = screenX;
			secondaryY = screenY;
			gestureStarted = false;
		} else {
			result = detector.touchDown(screenX, screenY, pointer, button);
		}
		return result;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return pointerDragged(screenX, screenY, pointer);
	}

	public boolean pointerDragged(float screenX, float screenY, int pointer) {
		boolean result = true;
		recordPointer(pointer, screenX, screenY);
		if (pointer == 0) {
			// While the secondary pointer is down and no gesture has started,
			// its touch down is passed to the detector only once the primary
			// pointer leaves the tap slop around its own start position.
			if (secondaryDown && !gestureStarted) {
				if (!withinTapSlop(screenX, screenY, primaryX, primaryY)) {
					// The detector receives pointer 1's landing position rather than its current
					// one, so a pinch measures from where the finger first touched.
					detector.touchDown(secondaryX, secondaryY, 1, 0);
					gestureStarted = true;
					result = detector.touchDragged(screenX, screenY, pointer);
				}
			} else {
				result = detector.touchDragged(screenX, screenY, pointer);
			}
		} else if (pointer == 1) {
			if (gestureStarted) {
				result = detector.touchDragged(screenX, screenY, pointer);
			} else if (!withinTapSlop(screenX, screenY, secondaryX, secondaryY)) {
				detector.touchDown(secondaryX, secondaryY, 1, 0);
				gestureStarted = true;
				result = detector.touchDragged(screenX, screenY, pointer);
			}
		} else {
			result = detector.touchDragged(screenX, screenY, pointer);
		}
		return result;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return pointerUp(screenX, screenY, pointer, button);
	}

	public boolean pointerUp(float screenX, float screenY, int pointer, int button) {
		if (pointer == 0) {
			primaryDown = false;
		} else if (pointer == 1) {
			secondaryDown = false;
		}
		removePointer(pointer);

		// The detector sees every touch up, including pointer 1's when its touch down was never
		// passed on.
		return detector.touchUp(screenX, screenY, pointer, button);
	}

	private void recordPointer(int pointer, float screenX, float screenY) {
		Vector3 pointerPos = pointerPositions.get(pointer);
		// Without a selected unit type or an accepted point, the stored position keeps its old
		// value, or stays absent.
		UnitType ut = worldMap.getSelectedUnitType();
		if (ut != null && worldMap.tryDeployAt(ut, screenX, screenY, worldPoint)) {
			if (pointerPos == null) {
				pointerPos = new Vector3();
				pointerPositions.put(pointer, pointerPos);
			}
			pointerPos.set(worldPoint);
		}
	}

	public void tick(float delta) {
		if (panning) {
			final float REPEAT_INTERVAL = 0.1125f;

			repeatTimer += delta;
			// A long frame can fire several rounds: 0.25 s goes 0.25 → 0.1375 → 0.025, deploying
			// twice per pointer.
			while (repeatTimer >= REPEAT_INTERVAL) {
				repeatTimer -= REPEAT_INTERVAL;
				for (Integer pointer : activePointers) {
					Vector3 pointerPos = pointerPositions.get(pointer);
					if (pointerPos != null) {
						worldMap.deployAt(pointerPos);
					}
				}
			}
		} else {
			final int HOLD_TIME_REQUIRED = 400;

			// The hold check applies only while no two-finger gesture has begun and the detector
			// is not panning.
			if (primaryDown && !gestureStarted && !detector.isPanning()) {
				long dTime = System.currentTimeMillis() - primaryDownTime;
				if (dTime > HOLD_TIME_REQUIRED) {
					UnitType unitType = worldMap.getSelectedUnitType();
					if (unitType != null && worldMap.tryDeployAt(unitType, primaryX, primaryY, worldPoint)) {
						addPointer(0);
						panning = true;
						// Starting the timer at the interval makes the first repeat deployment
						// fire on the next tick.
						repeatTimer = 0.1125f;

					}
				}
			}
		}
	}
}
