/*
 * Turns each value message into camera shake on the owning BattleScene by passing the message
 * value straight to addShake. Messages that arrive while the scene has no camera are dropped.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ValueMessage;

class EventForwardListener implements MessageListener<ValueMessage> {
   final BattleScene owner;
   
   EventForwardListener(BattleScene scene) {
      this.owner = scene;
   }

   @Override
   public void handle(ValueMessage valueMessage) {
      if (this.owner.camera != null) {
         this.owner.camera.addShake(valueMessage.getValue());
      }

   }
}
