/*
 * Adds a status effect to a positioned message; its setTarget overload takes a StatusEffect, so
 * the argument type decides which field a setTarget call fills.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.effect.StatusEffect;

public class TargetedMessage extends PositionedMessage {

	private StatusEffect	statusEffect;

	@Override
	public void reset() {
		super.reset();
		statusEffect = null;
	}

	public void setTarget( StatusEffect statusEffect ) {
		this.statusEffect = statusEffect;
	}

	public StatusEffect getStatusEffect() {
		return statusEffect;
	}

}
