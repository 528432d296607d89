/*
 * Carries a pickup and a trap property in one pooled message. The two-argument constructor fills
 * both through the setters, the no-arg one leaves them null, and reset nulls both.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.TrapProperty;

public class UnitAbilityMessage extends PoolableMessage {

	private Pickup		pickup;

	private TrapProperty	trap;

	public UnitAbilityMessage() {}

	public UnitAbilityMessage( Pickup pickup, TrapProperty trap ) {
		setPickup( pickup );
		setTrap( trap );
	}

	public Pickup getPickup() {
		return pickup;
	}

	public TrapProperty getTrap() {
		return this.trap;
	}

	public void setPickup( Pickup pickup ) {
		this.pickup = pickup;
	}

	public void setTrap( TrapProperty trap ) {
		this.trap = trap;
	}

	@Override
	public void reset() {
		pickup = null;
		trap = null;
	}

}
