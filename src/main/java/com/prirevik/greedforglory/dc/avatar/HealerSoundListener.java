/*
 * Plays the heal sound for line segment messages whose target is an Effect of type HEALER, only
 * while owner.isClosing() returns true. Other targets and types are ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.event.LineSegmentMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;

class HealerSoundListener implements MessageListener<LineSegmentMessage> {
   final BattleScene owner;
   
   HealerSoundListener(BattleScene battleScene) {
      this.owner = battleScene;
   }

   @Override
   public void handle(LineSegmentMessage message) {
      if (this.owner.isClosing()) {
         Entity source = message.getTarget();
         // The instanceof check also drops null targets.
         if (source instanceof Effect) {
            Effect unit = (Effect) source;
            switch (unit.getType()) {
            case HEALER:
               this.owner.audioSettings.playSound("sound/Sprite_Heal.ogg");
               break;
            default:
               break;
            }

         }
      }
   }
}
