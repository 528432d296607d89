package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.effect.StatusEffect;

public class TargetedMessage extends PositionedMessage {

	private StatusEffect	target;

	@Override
	public void reset() {
		super.reset();
		target = null;
	}

	/**
	 * Overloads PositionedMessage.setTarget; the argument's static type picks which field is set.
	 */
	public void setTarget( StatusEffect statusEffect ) {
		this.target = statusEffect;
	}

	public StatusEffect getTarget3() {
		return target;
	}

}
