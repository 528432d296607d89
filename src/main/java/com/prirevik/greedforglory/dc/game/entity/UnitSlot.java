/*
 * Mutable holder of a unit and a count, tied to its owning world; the count starts at 0.
 */
package com.prirevik.greedforglory.dc.game.entity;

public class UnitSlot {
	final GameWorld owner;
	public int count;
	public Unit unit;

	public UnitSlot(GameWorld owner) {
		this.owner = owner;
		count = 0;
	}
}
