/*
 * Pairs a pickup with an enabled flag, both set by newToggleMessage; reset drops the pickup
 * reference when the message returns to its pool.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Pickup;

public class ToggleMessage extends PoolableMessage {

	private Pickup	pickup;

	private boolean	enabled;

	@Override
	public void reset() {
		pickup = null;
	}

	public Pickup getPickup() {
		return pickup;
	}

	public void setPickup( Pickup pickup ) {
		this.pickup = pickup;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}

}
