/*
 * Holds one float value; reset returns it to zero for a pooled instance.
 */
package com.prirevik.greedforglory.dc.game.event;

public class ValueMessage extends PoolableMessage {

	private float	value;

	public float getValue() {
		return value;
	}

	public void setValue( float value ) {
		this.value = value;
	}

	@Override
	public void reset() {
		value = 0;
	}

}
