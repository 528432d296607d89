/*
 * Holds an integer fixed at construction; no setter exists, and reset sets it back to zero.
 */
package com.prirevik.greedforglory.dc.game.event;

public class CountMessage extends PoolableMessage {

	private int	count;

	public CountMessage( int count1 ) {
		this.count = count1;
	}

	@Override
	public void reset() {
		count = 0;
	}

	public int getCount() {
		return this.count;
	}

}
