/*
 * Tween callback that removes the shockwave decoration from the world once the shockwave timeline
 * started in UnitAttackSoundListener reaches its closing call.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.greedforglory.dc.effects.CompositeView;

class ShockwaveCleanupListener implements TweenCallback {
   final UnitAttackSoundListener parent;
   final CompositeView sprite;
   
   ShockwaveCleanupListener(UnitAttackSoundListener unitAttackSoundlistener, CompositeView buildingData) {
      this.parent = unitAttackSoundlistener;
      this.sprite = buildingData;
   }

   @Override
   public void onEvent(int type, BaseTween<?> source) {
      this.parent.owner.world.removeDecoration(this.sprite);
   }
}
