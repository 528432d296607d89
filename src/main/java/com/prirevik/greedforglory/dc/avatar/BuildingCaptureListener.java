/*
 * Reacts to timed messages about buildings while the deploy screen is closing, and reports stolen
 * gold or iron to the screen. Each message's entity is cast to Building, so the listener relies on
 * the message always carrying a building. Theft is reported only for buildings in the screen's
 * battle world whose deploy limit for the message duration is positive.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TimedMessage;

class BuildingCaptureListener implements MessageListener<TimedMessage> {
   final DeployScreen screen;

   BuildingCaptureListener(DeployScreen screen) {
      this.screen = screen;
   }

   @Override
   public void handle(TimedMessage msg) {
      if(this.screen.isClosing()) {
         Building b = (Building)msg.getEntity();
         // The world check filters out buildings from other worlds, and the subclass decides
         // through getBuildingDeployLimit whether this building and duration count. Town centers
         // and orc strongholds report both resources, while mines, hoards, quarries and pits
         // report one.
         if(b.getWorld() == this.screen.battle && this.screen.getBuildingDeployLimit(b, msg.getDuration()) > 0) {
            switch(b.getType()) {
            case GOLD_MINE:
            case GOLD_HOARD:
               this.screen.onGoldStolen(b);
               break;
            case IRON_QUARRY:
            case IRON_PIT:
               this.screen.onIronStolen(b);
               break;
            case TOWN_CENTER:
               this.screen.onGoldStolen(b);
               this.screen.onIronStolen(b);
               break;
            case ORC_STRONGHOLD:
               this.screen.onGoldStolen(b);
               this.screen.onIronStolen(b);
               break;
            default:
               break;
            }
         }
      }

   }
}
