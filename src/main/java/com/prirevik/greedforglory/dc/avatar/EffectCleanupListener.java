package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.effects.BuildingData;

/**
 * Removes the eye tower beam model from the world. The type and source arguments are not used.
 */
class EffectCleanupListener implements a.a.m {
   final EyeTowerAttackListener parent;
   final BuildingData sprite;

   EffectCleanupListener(EyeTowerAttackListener listener, BuildingData buildingData) {
      this.parent = listener;
      this.sprite = buildingData;
   }

   @Override
   public void a(int type, a.a.a_2<?> source) {
      this.parent.owner.world.remove(this.sprite);
   }
}
