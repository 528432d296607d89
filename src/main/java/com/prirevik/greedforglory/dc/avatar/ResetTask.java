/*
 * Timer task that calls placeUnits(true) on its AttackScreen when the timer fires.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.utils.Timer;

class ResetTask extends Timer.Task {
   final AttackScreen owner;
   
   ResetTask(AttackScreen attackScreen) {
      this.owner = attackScreen;
   }

   @Override
   public void run() {
      this.owner.placeUnits(true);
   }
}
