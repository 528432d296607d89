/*
 * Base for the bus's messages: remembers the pool that supplied an instance so returnToPool can
 * free it there.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;

public abstract class PoolableMessage implements Poolable {

	private Pool	pool;

	public void setPool( Pool pool ) {
		this.pool = pool;
	}

	public void returnToPool() {
		if( pool != null ) {
			pool.free( this );
			// Nulling the pool turns a second returnToPool call into a no-op, so the instance is
			// not freed into the pool twice.
			pool = null;
		}
	}

}
