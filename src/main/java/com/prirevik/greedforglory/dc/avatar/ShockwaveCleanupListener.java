package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.effects.BuildingData;

/**
 * Removes the shockwave spike model from the world. The arguments passed in are not used.
 */
class ShockwaveCleanupListener implements a.a.m {
   final UnitAttackSoundListener parent;
   final BuildingData sprite;
   
   ShockwaveCleanupListener(UnitAttackSoundListener unitAttackSoundlistener, BuildingData buildingData) {
      this.parent = unitAttackSoundlistener;
      this.sprite = buildingData;
   }

   @Override
   public void a(int type, a.a.a_2<?> source) {
      this.parent.owner.world.remove(this.sprite);
   }
}
