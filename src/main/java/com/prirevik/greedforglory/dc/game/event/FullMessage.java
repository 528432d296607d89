/*
 * Carries a name, a timed entity, a world, a battle unit and a position in one pooled message. The
 * five-argument constructor assigns the fields, and reset nulls all five so a reused instance
 * drops every reference.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;

public class FullMessage extends PoolableMessage {

	private String		name;

	private TimedEntity	entity;

	private World		world;

	private BattleUnit	unit;

	private Vector3	position;

	public FullMessage() {}

	/**
	 * No setters exist, so this constructor is the only way to fill the fields; the no-arg form
	 * leaves them all null.
	 */
	public FullMessage( String name1, TimedEntity target, World world1, BattleUnit unit1, Vector3 p ) {
		this.name = name1;
		this.entity = target;
		this.world = world1;
		this.unit = unit1;
		this.position = p;
	}

	@Override
	public void reset() {
		entity = null;
		world = null;
		unit = null;
		name = null;
		position = null;
	}

	public TimedEntity getEntity() {
		return entity;
	}

	public BattleUnit getUnit() {
		return this.unit;
	}

	public Vector3 getPosition() {
		return this.position;
	}

}
