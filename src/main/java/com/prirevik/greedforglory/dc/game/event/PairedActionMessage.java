/*
 * Carries a world and a research timer key as one pooled message; they are filled by the
 * two-argument constructor or by the setters, and reset nulls both before the instance is reused.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.ResearchTimerKey;
import com.prirevik.greedforglory.dc.game.entity.World;

public class PairedActionMessage extends PoolableMessage {

	private World	world;

	private ResearchTimerKey	timerKey;

	public PairedActionMessage() {}

	public PairedActionMessage( World world, ResearchTimerKey timerKey1 ) {
		setWorld( world );
		setTimerKey( timerKey1 );
	}

	public World getWorld() {
		return world;
	}

	public ResearchTimerKey getTimerKey() {
		return this.timerKey;
	}

	public void setWorld( World world ) {
		this.world = world;
	}

	public void setTimerKey( ResearchTimerKey timerKey ) {
		this.timerKey = timerKey;
	}

	@Override
	public void reset() {
		world = null;
		timerKey = null;
	}

}
