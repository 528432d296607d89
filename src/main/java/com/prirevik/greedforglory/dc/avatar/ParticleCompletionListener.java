package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;

/**
 * Allows the pooled drop effect to finish when called; k and b are not read.
 */
class ParticleCompletionListener implements a.a.m {

	final CreateUnitsEventListener listener;
	final PooledEffect effect;
	
	ParticleCompletionListener(CreateUnitsEventListener listener, PooledEffect effect) {
		this.listener = listener;
		this.effect = effect;
	}
	
	@Override
	public void a(int k, a.a.a_2<?> b) {				
		effect.allowCompletion();
	}
}
