/*
 * Adds nothing to PositionedMessage; its reset only runs the parent's.
 */
package com.prirevik.greedforglory.dc.game.event;

public class TargetOnlyMessage extends PositionedMessage {

	@Override
	public void reset() {
		super.reset();
	}
}
