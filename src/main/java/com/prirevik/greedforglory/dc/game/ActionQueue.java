/*
 * Records each player action locally with the undo steps needed to reverse it, and sends unsent
 * actions to the server in batches. An action is built between beginAction and endAction, or
 * abandoned with cancelAction, while addRunnable collects undo steps into the current batch.
 * endAction files the action and its batch as a pending entry keyed by id. A timer set up by start
 * calls flushActions, which sends pending actions newer than the last sent id, sorted and with
 * train/untrain runs merged. applyServerResults drops acknowledged entries and undoes rejected
 * ones. All state is static and there is one current action, so a second beginAction before
 * endAction replaces the first.
 */
package com.prirevik.greedforglory.dc.game;

import com.prirevik.greedforglory.client.GameException;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.common.util.undo.UndoBatch;
import com.prirevik.greedforglory.client.BuildConfig;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.battlelog.Action;
import com.prirevik.greedforglory.battlelog.ActionResponse;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.CityEventMessage;
import com.prirevik.greedforglory.battlelog.GameSync;
import com.prirevik.greedforglory.battlelog.GridPosition;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ActionQueue {

   /**
    * Game-time threshold checked by flushActions: once it has passed and nothing is pending, an
    * empty sync is still sent. The default maximum keeps that branch from firing until something
    * lowers it.
    */
   public static long nextFlushTime = Long.MAX_VALUE;
   /**
    * The queue settings sent with the boot data.
    */
   public static String config = "";
   /**
    * Source of action ids, starting at 1; ids grow in the order actions begin, which flushActions
    * relies on when it compares against lastSentActionId.
    */
   public static final AtomicInteger actionIdCounter = new AtomicInteger(1);
   /**
    * Actions filed by endAction that the server has not answered yet, keyed by action id; entries
    * stay here after being sent until applyServerResults or a merge removes them.
    */
   private static final Map<Integer, PendingAction> pendingActions = new HashMap<>();
   /**
    * Highest action id already sent, so later flushes skip actions that are pending only because
    * no response has arrived.
    */
   private static int lastSentActionId = 0;
   /**
    * Number of server rejections counted so far; from the second one on, applyServerResults shows
    * a reload popup instead of undoing.
    */
   private static int desyncCount = 0;
   /**
    * Undo batch of the action being built; addRunnable only records while this is non-null.
    */
   private static UndoBatch currentBatch;
   static final Pool<UndoBatch> batchPool = new BatchPool();
   private static final Pool<PendingAction> pendingPool = new PendingActionPool();
   private static Action currentAction;
   private static FlushTask flushTask;

   public static void start() {
      flushTask = new FlushTask();
      // libgdx Timer takes the delay and the repeat interval in seconds, and the same value is
      // used for both here.
      Timer.schedule(flushTask, BuildConfig.serverPort, BuildConfig.serverPort);
   }

   public static void stop() {
      if(flushTask != null) {
         flushTask.cancel();
         flushTask = null;
      }
   }

   public static void flushActions() {
      GameSync sync;
      if(pendingActions.size() > 0) {
         sync = new GameSync();
         for(PendingAction action : pendingActions.values()) {
            // Entries at or below the last sent id are already on the server, so only newer ones
            // are sent; for example, with pending ids 4, 5 and 6 and lastSentActionId 4, only 5
            // and 6 go out.
            if(action.action.id.intValue() > lastSentActionId) {
               sync.actions.add(action.action);
            }
         }

         if(sync.actions.size() > 0) {
            // HashMap iteration order is arbitrary, so sorting by id is needed before merging,
            // which only joins neighbours, and before the last element is read as the highest id.
            Collections.sort(sync.actions, new ActionIdComparator());
            mergeAdjacentActions(sync.actions);
            // Taken after merging, so this is the id of the last action left in the batch;
            // merged-away actions are already gone from pendingActions.
            lastSentActionId = sync.actions.get(sync.actions.size() - 1).id;
            ((CityBuilder)Gdx.app.getApplicationListener()).getConnection().send(sync);
         }
      } else if(nextFlushTime < GameClock.toGameTime(System.currentTimeMillis())) {
         // Nothing pending: still send an empty sync once the flush time has passed.
         sync = new GameSync();
         ((CityBuilder)Gdx.app.getApplicationListener()).getConnection().send(sync);
      }

   }

   /**
    * Starts a new current action: takes a fresh undo batch, defers message-bus posts until
    * endAction or cancelAction, assigns the next id and stamps the current game time. Null
    * position or data leave the Action's own defaults in place.
    */
   public static void beginAction(ActionType type, long target, GridPosition position, String data) throws GameException {
      currentBatch = batchPool.obtain();
      MessageBus.startDeferring();
      currentAction = new Action();
      currentAction.id = actionIdCounter.getAndIncrement();
      currentAction.type = type;
      currentAction.targetId = target;
      if(position != null) {
         currentAction.position = position;
      }

      if(data != null) {
         currentAction.data = data;
      }

      currentAction.time.setTime(GameClock.toGameTime(System.currentTimeMillis()));
   }

   /**
    * Releases the messages deferred since beginAction, then files the action with its batch. If
    * takeCurrentAction or clearCurrentAction has already detached the action, no pending entry is
    * recorded.
    */
   public static void endAction() {
      MessageBus.flushDeferred();
      if(currentAction != null) {
         PendingAction pendingAction = pendingPool.obtain();
         pendingAction.action = currentAction;
         pendingAction.batch = currentBatch;
         pendingActions.put(currentAction.id, pendingAction);
      }

      currentBatch = null;
      currentAction = null;
   }

   /**
    * Runs the recorded undo steps of the current batch, returns the batch to the pool and drops
    * deferred messages, so nothing of the action reaches the bus or the server.
    */
   public static void cancelAction() {
      currentBatch.undo();
      batchPool.free(currentBatch);
      currentBatch = null;
      MessageBus.cancelDeferred();
   }

   // Collapses runs of matching train/untrain actions into a single action per run.
   private static void mergeAdjacentActions(List<Action> actions) {
      // Example: three adjacent TRAIN_UNIT actions on the same target with data "b,2,f", "b,1,f",
      // "b,4,f" become one action with data "b,7,f", and the other two are removed from the list.
      if(actions.size() > 1) {
         LinkedList adjacentActions = new LinkedList();
         List removedActions = new LinkedList();
         ActionType adjacentType = null;
         String building = null;
         String from = null;
         long lastTarget = 0L;

         for(Action action : actions) {
            if(action.type == ActionType.TRAIN_UNIT || action.type == ActionType.UNTRAIN_UNIT) {
               // Train data is "building,count,source": bits[0] and bits[2] must match for actions
               // to join a run, and bits[1] is summed by mergeActions.
               String[] bits = action.data.split(",");
               if(adjacentType == null) {
                  adjacentType = action.type;
                  building = bits[0];
                  from = bits[2];
                  adjacentActions.add(action);
               } else if(adjacentType == action.type && bits[0].equals(building) && bits[2].equals(from) && action.targetId.longValue() == lastTarget) {
                  adjacentActions.add(action);
               } else {
                  removedActions.addAll(mergeActions(adjacentActions));
                  adjacentActions.clear();
                  adjacentType = action.type;
                  building = bits[0];
                  from = bits[2];
                  adjacentActions.add(action);
               }
            } else if(adjacentType != null) {
               removedActions.addAll(mergeActions(adjacentActions));
               adjacentActions.clear();
               building = null;
               from = null;
               adjacentType = null;
            }
            // Updated for every action, including non-train ones, so the target check always
            // compares with the immediately preceding action.
            lastTarget = action.targetId;
         }

         // The loop only closes a run when a later action breaks it, so a run reaching the end of
         // the list is merged here.
         if(adjacentType != null) {
            removedActions.addAll(mergeActions(adjacentActions));
         }

         // Only the absorbed actions are removed; the first action of each run stays in place
         // carrying the summed count.
         actions.removeAll(removedActions);
      }

   }

   // Folds the counts of a run into its first action and returns the other actions of the run.
   private static List<Action> mergeActions(LinkedList<Action> adjacentActions) {
      List removedActions;
      // A run of one action has nothing to fold, so nothing is removed.
      if(adjacentActions.size() > 1) {
         removedActions = new LinkedList();
         Action replacementAction = adjacentActions.getFirst();
         // The surviving action's pending entry takes over the undo steps of every absorbed
         // action, so a rejection of the merged action rolls back the whole run.
         PendingAction replacementPendingAction = pendingActions.get(replacementAction.id);
         int total = 0;
         String building = "";
         String from = "";

         for(Action action : adjacentActions) {
            String[] bits = action.data.split(",");
            building = bits[0];
            from = bits[2];
            total += Integer.parseInt(bits[1]);
            if(action != replacementAction) {
               removedActions.add(action);
               // Removed from the pending map because the server will only answer for the
               // surviving id; freeing the entry also releases its batch, which is why its steps
               // are copied first.
               PendingAction pa = pendingActions.remove(action.id);
               for(Runnable runnable : pa.batch.getActions()) {
                  replacementPendingAction.batch.add(runnable);
               }

               pendingPool.free(pa);
            }
         }

         // Rebuilt with the building and source of the last action in the run, which equal the
         // first since the run only admits matching ones.
         replacementAction.data = building + "," + total + "," + from;
      } else {
         removedActions = Collections.emptyList();
      }

      return removedActions;
   }

   /**
    * Undo steps offered while no action is being built are discarded.
    */
   public static void addRunnable(Runnable runnable) {
      if(currentBatch != null) {
         currentBatch.add(runnable);
      }

   }

   /**
    * Responses for ids not in the pending map, such as actions merged into another, are ignored.
    */
   public static void applyServerResults(CityEventMessage results) {
      for(ActionResponse response : results.responses) {
         PendingAction pendingAction = pendingActions.remove(response.actionId);
         if(pendingAction != null) {
            if(!response.success) {
               ++desyncCount;
               // With the first rejection the action is undone locally; from the second one on,
               // the client shows the out-of-sync reload popup and undoes nothing.
               if(desyncCount >= 2) {
                  ((CityBuilder)Gdx.app.getApplicationListener()).showReloadPopup(Localization.getGenericString("OUT_OF_SYNC"), ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.TOO_MANY_ERRORS), "desync");
               } else {
                  // Roll back the local effects of the action the server rejected.
                  MessageBus.startDeferring();
                  pendingAction.batch.undo();
                  MessageBus.flushDeferred();
               }
            }

            // Returning the entry to the pool also returns its undo batch, so accepted actions can
            // no longer be undone.
            pendingPool.free(pendingAction);
         }
      }

   }

   public static void setActionDetail(GridPosition detail) {
      if(currentAction != null) {
         currentAction.position = detail;
      }

   }

   public static void setActionData(String data) {
      if(currentAction != null) {
         currentAction.data = data;
      }

   }

   /**
    * Detaching the current action makes the following endAction record no pending entry.
    */
   public static void clearCurrentAction() {
      currentAction = null;
   }

   /**
    * Hands the caller the current action and detaches it, with the same effect on endAction as
    * clearCurrentAction.
    */
   public static Action takeCurrentAction() {
      Action current = currentAction;
      currentAction = null;
      return current;
   }

   /**
    * Returns the game time stamped by beginAction unless overrideCurrentActionTime changed it; it
    * throws when no action is in progress.
    */
   public static long getCurrentActionTime() {
      if(currentAction == null) {
         throw new IllegalStateException("Can not call getCUrrentActionTime with no current action");
      } else {
         return currentAction.time.getTime();
      }
   }

   public static void overrideCurrentActionTime(long newTime) {
      if(currentAction == null) {
         throw new IllegalStateException("Can not call overrideCurrentActionTime with no current action");
      } else {
         currentAction.time.setTime(newTime);
      }
   }

   public static int getCurrentActionId() {
      if(currentAction == null) {
         throw new IllegalStateException("Can not call getCurrentActionID with no current action");
      } else {
         return currentAction.id;
      }
   }
}
