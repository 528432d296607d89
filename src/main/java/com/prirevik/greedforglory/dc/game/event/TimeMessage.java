/*
 * Holds a time value fixed in the constructor; reset has nothing to clear because the field is
 * final.
 */
package com.prirevik.greedforglory.dc.game.event;

public class TimeMessage extends PoolableMessage {

	private final long	time;

	public TimeMessage( long time1 ) {
		time = time1;
	}

	@Override
	public void reset() {}

	public long getTime() {
		return time;
	}
}
