package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.entity.GameObject;

/**
 * One-shot action that turns the target to face (targetX, targetZ) on the ground plane and
 * finishes on its first update.
 */
public class RotateToTargetAbility extends GameAction<GameObject> {
	private float targetX, targetZ;
	
	public RotateToTargetAbility() {
		super(null);
	}
	
	@Override
	public void update(long dt) {
		Vector3 curLoc = super.target.getPosition();
		
		float dx = getTargetX() - curLoc.x;
		// World z is used as the second planar axis in atan2.
		float dy = getTargetZ() - curLoc.z;
		
		float degs = 57.295776F * (float)Math.atan2(dy, dx); // yaw, in degrees
		super.target.setAngle(degs);
		// All of dt is handed back, so the action takes no time.
		finish(dt);
	}

	
	// accessors
	
	public float getTargetX() {
		return targetX;
	}

	public void setTargetX(float targetX) {
		this.targetX = targetX;
	}

	public float getTargetZ() {
		return targetZ;
	}

	public void setTargetZ(float targetZ) {
		this.targetZ = targetZ;
	}
}
