/*
 * Wraps a game exception in a pooled message; reset drops the reference when the message goes back
 * to its pool.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.client.GameException;

public class HolderMessage extends PoolableMessage {

	private GameException	exception;

	public HolderMessage() {}

	public HolderMessage( GameException exception1 ) {
		setException( exception1 );
	}

	public GameException getException() {
		return exception;
	}

	public void setException( GameException exception ) {
		this.exception = exception;
	}

	@Override
	public void reset() {
		exception = null;
	}

}
