/*
 * Pairs a session with a player stat; only the stat has a getter, and reset nulls both so a pooled
 * instance keeps neither.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.PlayerStat;
import com.prirevik.greedforglory.dc.game.entity.Session;

public class ModifierMessage extends PoolableMessage {

	private Session session;

	private PlayerStat	stat;

	public PlayerStat getStat() {
		return this.stat;
	}

	public void setSession( Session session ) {
		this.session = session;
	}

	public void setStat( PlayerStat stat ) {
		this.stat = stat;
	}

	@Override
	public void reset() {
		session = null;
		stat = null;
	}

}
