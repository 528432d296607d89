/*
 * Adds nothing to PositionedMessage; the factory sets either its second entity or its position.
 */
package com.prirevik.greedforglory.dc.game.event;

public class LineSegmentMessage extends PositionedMessage {

	@Override
	public void reset() {
		super.reset();
	}

}
