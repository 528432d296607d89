/*
 * Keeps the deploy screen's resource displays in step with modifier messages. A gold or iron
 * change updates the matching label from the city state, if that label exists. Every message then
 * refreshes both battle counters with the rounded-up available gold and iron, when a battle and
 * the primary counter are present.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;

class ResourceChangeListener implements MessageListener<ModifierMessage> {
   final DeployScreen screen;
   final CityBuilder context;

   ResourceChangeListener(DeployScreen screen, CityBuilder context) {
      this.screen = screen;
      this.context = context;
   }

   @Override
   public void handle(ModifierMessage msg) {
      switch(msg.getStat()) {
      case GOLD:
         if(this.screen.goldLabel != null) {
            this.screen.goldLabel.setValue(this.context.getCityState().getGold(), true);
         }
         break;
      case IRON:
         if(this.screen.ironLabel != null) {
            this.screen.ironLabel.setValue(this.context.getCityState().getIron(), true);
         }
         break;
      default:
         break;
      }

      // Only primaryCounter is checked, so secondaryCounter is taken to exist whenever
      // primaryCounter does.
      if(this.screen.battle != null && this.screen.primaryCounter != null) {
         this.screen.primaryCounter.setValue(this.screen.battle.getCeilAvailableGold(), true);
         this.screen.secondaryCounter.setValue(this.screen.battle.getCeilAvailableIron(), true);
      }

   }
}
