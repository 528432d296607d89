/*
 * Tween callback that takes the beam decoration made by EyeTowerAttackListener back out of the
 * owner's world when the beam's timeline fires it.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.greedforglory.dc.effects.CompositeView;

class EffectCleanupListener implements TweenCallback {
   final EyeTowerAttackListener parent;
   final CompositeView sprite;

   EffectCleanupListener(EyeTowerAttackListener listener, CompositeView buildingData) {
      this.parent = listener;
      this.sprite = buildingData;
   }

   @Override
   public void onEvent(int type, BaseTween<?> source) {
      this.parent.owner.world.removeDecoration(this.sprite);
   }
}
