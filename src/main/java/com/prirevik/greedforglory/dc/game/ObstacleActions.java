/*
 * Offers the player the actions that apply to an obstacle and carries out the chosen one as a
 * queued action. buildObstacleActions picks between cancelling or finishing an obstacle whose
 * removal is under way and starting a removal. performObstacleAction wraps the economy logic
 * between ActionQueue.beginAction and endAction, so its undo steps and messages belong to one
 * action sent to the server. A GameException rolls back whatever was recorded and posts the error
 * on the message bus.
 */
package com.prirevik.greedforglory.dc.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.entity.ObstacleImpl;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.GameClock;

import java.util.ArrayList;
import java.util.List;

public abstract class ObstacleActions {

   /**
    * When hideActions is set the list is empty; otherwise it holds either cancel and finish, or
    * remove alone.
    */
   public static List<ActionOption> buildObstacleActions(ObstacleImpl obstacle, World world, PlayerData player, boolean hideActions) {
      ArrayList actions = new ArrayList(1);
      if(!hideActions) {
         // A positive end time means a removal is already under way.
         if(obstacle.getEndTime() > 0L) {
            actions.add(new ActionOption(ActionType.CANCEL_OBSTACLE, -1, null, -1L));
            // The diamond price to finish now is derived from the time left until the obstacle's
            // end time.
            actions.add(new ActionOption(ActionType.FINISH_OBSTACLE, ConstructionTimer.getDiamondCostForTime(ConstructionTimer.getTimeDifference(obstacle.getEndTime(), GameClock.toGameTime(System.currentTimeMillis()))), ResourceType.DIAMONDS, -1L));
         } else {
            actions.add(new ActionOption(ActionType.REMOVE_OBSTACLE, ObstacleStats.getRemovalCost(obstacle.getType()), ObstacleStats.getCostType(obstacle.getType()), -1L));
         }
      }

      return actions;
   }

   public static void performObstacleAction(ObstacleImpl obstacle, ActionType action, World world, PlayerData player) {
      try {
         // The action has to begin first, because getCurrentActionTime throws when no action is
         // current.
         ActionQueue.beginAction(action, obstacle.getObjectId(), null, null);
         // The action's own timestamp is passed to the economy calls so the local result and the
         // server use the same time.
         long time = ActionQueue.getCurrentActionTime();
         switch(action) {
         case REMOVE_OBSTACLE:
            com.prirevik.greedforglory.dc.game.economy.ObstacleActions.startObstacleRemoval(obstacle, world, player, time);
            ((CityBuilder)Gdx.app.getApplicationListener()).getAudio().playSound("sound/Build_Sound.ogg");
            break;
         case CANCEL_OBSTACLE:
            com.prirevik.greedforglory.dc.game.economy.ObstacleActions.cancelObstacle(obstacle, world, player, time);
            break;
         case FINISH_OBSTACLE:
            int amount = com.prirevik.greedforglory.dc.game.economy.ObstacleActions.finishObstacleNow(obstacle, world, player, time, false, -1);
            // Stores the amount returned by finishObstacleNow as the action's data sent to the
            // server.
            ActionQueue.setActionData(Integer.toString(amount));
         }

         ActionQueue.endAction();
      } catch (GameException ex) {
         // Undoes the steps recorded before the failure and drops the deferred messages, then
         // reports the error.
         ActionQueue.cancelAction();
         MessageBus.post(new HolderMessage(ex));
      }

   }

}
