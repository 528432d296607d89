/*
 * Extends the target message with an array of points and an array of path target entities; both
 * arrays are stored by reference, and reset clears them along with the base target.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.entity.Entity;

public class PathMessage extends TargetMessage {

	private Vector3[]		points;

	private Entity[]	pathTargets;

	public Vector3[] getPoints() {
		return this.points;
	}

	public void setPoints( Vector3[] points ) {
		this.points = points;
	}

	public void setPathTargets( Entity[] pathTargets ) {
		this.pathTargets = pathTargets;
	}

	@Override
	public void reset() {
		super.reset();
		this.points = null;
		pathTargets = null;
	}

}
