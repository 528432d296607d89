/*
 * Holds an effect and a boolean flag, set through the constructor or the setters; reset clears the
 * effect reference when the message is pooled.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.entity.Effect;

public class FlaggedMessage extends PoolableMessage {

	private Effect	effect;

	private boolean	flag;

	public FlaggedMessage() {}

	public FlaggedMessage( Effect effect, boolean flag1 ) {
		setEffect( effect );
		setFlag( flag1 );
	}

	public void setFlag( boolean flag ) {
		this.flag = flag;
	}

	public void setEffect( Effect effect ) {
		this.effect = effect;
	}

	@Override
	public void reset() {
		effect = null;
	}
}
