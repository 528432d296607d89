/*
 * Extends the target message with a status effect; reset clears the inherited target first, then
 * the effect, so a pooled instance keeps neither.
 */
package com.prirevik.greedforglory.dc.game.event;

import com.prirevik.greedforglory.dc.game.effect.StatusEffect;

public class ActorTargetMessage extends TargetMessage {

	private StatusEffect	statusEffect;

	@Override
	public void reset() {
		super.reset();
		statusEffect = null;
	}

	public void setStatusEffect( StatusEffect statusEffect ) {
		this.statusEffect = statusEffect;
	}

	public StatusEffect getStatusEffect() {
		return this.statusEffect;
	}
}
