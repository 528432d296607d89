/*
 * Plays a firing sound when a message names a trebuchet stone or ice projectile mover, only while
 * owner.isClosing() returns true. Other mover types play nothing.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.UnitLevel;

class ProjectileSoundListener implements MessageListener<UnitLevel> {
   final BattleScene owner;
   
   ProjectileSoundListener(BattleScene battleScene) {
      this.owner = battleScene;
   }

   @Override
   public void handle(UnitLevel message) {
      if(this.owner.isClosing()) {
         // The unit is not null-checked, so every message must carry one.
         Mover mover = message.getUnit();

         switch (mover.getType()) {
         case TREBUCHET_STONE:
            this.owner.audioSettings.playSound("sound/Trebuchet_Fire.ogg");
            break;
         case ICE_PROJECTILE:
            this.owner.audioSettings.playSound("sound/IceCatapult_Fire.ogg");
            break;
         default:
            break;
         }

      }
   }
}
