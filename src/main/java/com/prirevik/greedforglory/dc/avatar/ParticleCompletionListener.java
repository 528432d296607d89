/*
 * Tween callback run at the end of the stone golem drop sequence. allowCompletion lets the pooled
 * effect's emitters finish their current cycle instead of continuing, so the drop effect winds
 * down after the golem's tween.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;

class ParticleCompletionListener implements TweenCallback {

	final CreateUnitsEventListener listener;
	final PooledEffect effect;
	
	ParticleCompletionListener(CreateUnitsEventListener listener, PooledEffect effect) {
		this.listener = listener;
		this.effect = effect;
	}
	
	@Override
	public void onEvent(int k, BaseTween<?> b) {				
		effect.allowCompletion();
	}
}
