/*
 * Keeps one short-lived entry in the scene's floatingEffects for each target named by incoming
 * messages. A target not yet listed gets a Pair of the target and 0. A delayed action on rootGroup
 * then runs RemoveEntryTask after attackAnimation.animationDuration. Targets are matched by
 * identity.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.greedforglory.client.Pair;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.SingleTargetMessage;

import java.util.Iterator;

class ExpiringEntryListener implements MessageListener<SingleTargetMessage> {
   final BattleScene owner;
   
   ExpiringEntryListener(BattleScene battleScene) {
      this.owner = battleScene;
   }

   @Override
   public void handle(SingleTargetMessage message) {
      // a target gets at most one entry at a time
      for (Iterator iterator = this.owner.floatingEffects.iterator(); iterator.hasNext();) {
         Pair entry = (Pair) iterator.next();
         if (entry.getFirst() == message.getTarget()) {
            return;
         }
      }
      // With no root group the message is dropped, so an entry is never listed without its removal
      // action. The target must be a GameObject, or the cast throws.
      if (this.owner.rootGroup != null) {
         Pair entry = new Pair<>((GameObject) message.getTarget(), 0.0F);
         this.owner.floatingEffects.add(entry);
         // the entry is removed again once the animation has run
         this.owner.rootGroup.addAction(Actions.delay(this.owner.attackAnimation.animationDuration, Actions.run(new RemoveEntryTask(this, entry))));
      }
   }

}
