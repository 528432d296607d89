/*
 * Tween callback that removes the pooled particle effect an EyeTowerAttackListener added to the
 * battle, run when that effect's timeline fires it.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

class ParticleReleaseListener implements TweenCallback {
   final EyeTowerAttackListener parent;
   final ParticleEffectPool.PooledEffect effect;

   ParticleReleaseListener(EyeTowerAttackListener listener, ParticleEffectPool.PooledEffect pooledEffect) {
      this.parent = listener;
      this.effect = pooledEffect;
   }

   @Override
   public void onEvent(int type, BaseTween<?> source) {
      this.parent.owner.battle.removeEffect(this.effect);
   }
}
