/*
 * Groups a timed entity, a world and a list of battle units in a pooled message. The list is
 * stored and returned as passed, with no copy, so a caller that changes it also changes what
 * listeners see through getItems. Reset drops all three references.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;

import java.util.List;

public class GroupMessage extends PoolableMessage {

	private TimedEntity	entity;

	private World			world;

	private List<BattleUnit>	items;

	public GroupMessage() {}

	public GroupMessage( TimedEntity target, World world1, List<BattleUnit> list ) {
		setEntity( target );
		setWorld( world1 );
		setItems( list );
	}

	public TimedEntity getEntity() {
		return entity;
	}

	public List<BattleUnit> getItems() {
		return this.items;
	}

	public void setEntity( TimedEntity entity ) {
		this.entity = entity;
	}

	public void setWorld( World world ) {
		this.world = world;
	}

	public void setItems( List<BattleUnit> items ) {
		this.items = items;
	}

	@Override
	public void reset() {
		entity = null;
		world = null;
		items = null;
	}

}
