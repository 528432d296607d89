/*
 * Tween callback that takes a stone golem pound effect from its pool, places it at a stored
 * position and adds it to the battle.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.support.VectorPool;

class PoundEffectCallback implements TweenCallback {
   /**
    * A pooled vector taken over from the caller. onEvent frees it, so the caller must not free it,
    * and each instance should fire only once.
    */
   final Vector3 position;
   final UnitAttackSoundListener parent;
   
   PoundEffectCallback(UnitAttackSoundListener unitAttackSoundlistener, Vector3 vector) {
      this.parent = unitAttackSoundlistener;
      this.position = vector;
   }

   @Override
   public void onEvent(int type, BaseTween<?> source) {
      ParticleEffectPool.PooledEffect effect = BaseGameplayScreen.stonegolemAttackPool.obtain();
      effect.setPosition(this.position.x, this.position.y, this.position.z);
      this.parent.owner.battle.addEffect(effect);
      VectorPool.free(this.position);
   }
}
